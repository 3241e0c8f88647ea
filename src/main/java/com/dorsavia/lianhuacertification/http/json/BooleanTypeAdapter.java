/*
 * Gson type adapter that reads a Boolean leniently from a JSON boolean, string or number, and
 * writes it back as a plain JSON boolean or null.
 */
package com.dorsavia.lianhuacertification.http.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * desc   : 针对 Boolean 类型解析异常进行兼容处理
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    @Override
    public Boolean read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BOOLEAN:
                return reader.nextBoolean();
            case STRING:
                // parseBoolean ignores case and returns false for any text other than "true", so
                // "yes" gives false.
                return Boolean.parseBoolean(reader.nextString());
            case NUMBER:
                // Only exactly 1 maps to true, so 0 and 2 both give false; nextInt throws for a
                // non-integral number such as 1.5.
                return reader.nextInt() == 1;
            case NULL:
                reader.nextNull();
                return null;
            default:
                reader.skipValue();
                return null;
        }
    }

    @Override
    public void write(JsonWriter writer, Boolean value) throws IOException {
        writer.value(value);
    }
}
