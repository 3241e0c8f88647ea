/*
 * Gson adapter that reads any JSON number leniently as a Double; the Float, Integer and Long
 * adapters extend it and narrow its result.
 */
package com.dorsavia.lianhuacertification.http.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * desc   : 针对 Double 类型解析异常进行兼容处理
 */
public class DoubleTypeAdapter extends TypeAdapter<Number> {

    @Override
    public Number read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case NUMBER:
                return reader.nextDouble();
            case STRING:
                try {
                    // A string that is not a number, such as "abc", yields 0 rather than failing
                    // the whole parse.
                    return Double.parseDouble(reader.nextString());
                } catch (NumberFormatException e) {
                    return 0d;
                }
            case NULL:
                reader.nextNull();
                return null;
            // JSON null stays null, but arrays, objects and booleans are skipped whole and become
            // 0, which keeps the reader at the next field.
            default:
                reader.skipValue();
                return 0d;
        }
    }

    @Override
    public void write(JsonWriter writer, Number value) throws IOException {
        writer.value(value);
    }
}
