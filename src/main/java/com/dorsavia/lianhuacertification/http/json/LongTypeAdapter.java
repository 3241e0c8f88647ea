/*
 * Reuses the lenient Double parsing and truncates to a Long; because the value passes through a
 * double first, integers above 2^53 can lose precision.
 */
package com.dorsavia.lianhuacertification.http.json;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * desc   : 针对 Long 类型解析异常进行兼容处理
 */
public class LongTypeAdapter extends DoubleTypeAdapter {

    @Override
    public Number read(JsonReader reader) throws IOException {
        Number number = super.read(reader);
        if (number != null) {
            return number.longValue();
        }
        return null;
    }
}
