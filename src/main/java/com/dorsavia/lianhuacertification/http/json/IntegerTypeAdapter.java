/*
 * Reuses the lenient Double parsing and truncates toward zero to an Integer, so 3.9 or "3.9" gives
 * 3, while JSON null stays null.
 */
package com.dorsavia.lianhuacertification.http.json;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * desc   : 针对 Integer 类型解析异常进行兼容处理
 */
public class IntegerTypeAdapter extends DoubleTypeAdapter {

    @Override
    public Number read(JsonReader reader) throws IOException {
        Number number = super.read(reader);
        if (number != null) {
            return number.intValue();
        }
        return null;
    }
}
