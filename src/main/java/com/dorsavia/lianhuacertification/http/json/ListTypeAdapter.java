/*
 * Gson deserializer for List fields that builds an ArrayList from a JSON array, converting each
 * element through the context with the list's declared item type, and returns null for any value
 * that is not an array.
 */
package com.dorsavia.lianhuacertification.http.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 针对与 List 解析异常
 */
public class ListTypeAdapter implements JsonDeserializer<List> {

    @Override
    public List deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonArray()) {
            JsonArray asJsonArray = json.getAsJsonArray();
            // Requires a parameterized target such as List<String>; its first type argument drives
            // the conversion of every element.
            Type itemType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
            List list = new ArrayList<>();
            for (int i = 0; i < asJsonArray.size(); i++) {
                list.add(context.deserialize(asJsonArray.get(i), itemType));
            }
            return list;
        }
        return null;
    }
}
