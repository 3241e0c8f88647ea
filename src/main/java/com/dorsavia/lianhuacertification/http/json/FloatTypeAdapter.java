/*
 * Reuses the lenient Double parsing and narrows the result to a Float, so a non-numeric string
 * gives 0f and JSON null stays null.
 */
package com.dorsavia.lianhuacertification.http.json;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * desc   : 针对 Float 类型解析异常进行兼容处理
 */
public class FloatTypeAdapter extends DoubleTypeAdapter {

    @Override
    public Number read(JsonReader reader) throws IOException {
        Number number = super.read(reader);
        if (number != null) {
            return number.floatValue();
        }
        return null;
    }
}
