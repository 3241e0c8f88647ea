/*
 * Registers the app's lenient adapters for boxed Boolean, Integer, Long, Float and Double, and for
 * List, on one Gson. It then reads a small bean to pin what each adapter makes of numbers sent as
 * strings, empty or non-numeric text, nulls, booleans given as text or numbers, and list fields
 * holding something other than an array. No Android runtime is used, so this runs as a plain JUnit
 * test.
 */
package com.dorsavia.lianhuacertification.http.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** What each of the app's lenient Gson adapters makes of strings, numbers, nulls and wrong types. */
public class TypeAdaptersTest {

    /**
     * The fields are boxed types, matching the registered adapter classes, so a null result can be
     * told apart from zero.
     */
    static class Bean {
        Boolean flag;
        Integer count;
        Long time;
        Float rate;
        Double money;
        List<Integer> items;
    }

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
            .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
            .registerTypeAdapter(Long.class, new LongTypeAdapter())
            .registerTypeAdapter(Float.class, new FloatTypeAdapter())
            .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
            .registerTypeAdapter(List.class, new ListTypeAdapter())
            .create();

    private Bean read(String json) {
        return gson.fromJson(json, Bean.class);
    }

    @Test
    public void numbersSentAsStringsAreRead() {
        Bean b = read("{\"count\":\"12\",\"time\":\"1700000000000\",\"rate\":\"1.5\",\"money\":\"20.25\"}");
        assertEquals(Integer.valueOf(12), b.count);
        assertEquals(Long.valueOf(1700000000000L), b.time);
        assertEquals(1.5f, b.rate, 0f);
        assertEquals(20.25, b.money, 0);
    }

    @Test
    public void emptyOrGarbageNumbersBecomeZeroAndNullStaysNull() {
        // Empty and non-numeric text become 0, an explicit null stays null, and a boolean where a
        // Float is expected becomes 0.
        Bean b = read("{\"count\":\"\",\"money\":\"abc\",\"time\":null,\"rate\":true}");
        assertEquals(Integer.valueOf(0), b.count);
        assertEquals(0.0, b.money, 0);
        assertNull(b.time);
        assertEquals(0f, b.rate, 0f);
        // A fractional number read as Integer is cut to 2, not rounded to 3.
        assertEquals(Integer.valueOf(2), read("{\"count\":2.9}").count);
    }

    @Test
    public void booleansAreLenient() {
        assertTrue(read("{\"flag\":\"TRUE\"}").flag);
        // Text "TRUE" reads true in any letter case, but text "1" is false; the number 1 is true
        // and 0 is false; an object or null reads as null.
        assertFalse(read("{\"flag\":\"1\"}").flag);
        assertTrue(read("{\"flag\":1}").flag);
        assertFalse(read("{\"flag\":0}").flag);
        assertNull(read("{\"flag\":{\"a\":1}}").flag);
        assertNull(read("{\"flag\":null}").flag);
    }

    @Test
    public void listsTakeOnlyArraysAndKeepElementAdapters() {
        // Element adapters still apply inside a list, so the empty string becomes 0 and all three
        // elements are kept.
        assertEquals(3, read("{\"items\":[1,\"2\",\"\"]}").items.size());
        assertEquals(Integer.valueOf(0), read("{\"items\":[\"\"]}").items.get(0));
        // A string or an object where a list is expected reads as null.
        assertNull(read("{\"items\":\"x\"}").items);
        assertNull(read("{\"items\":{}}").items);
        // Element strings are converted at the top level too, so "5" comes back as 5.
        List<Integer> top = gson.fromJson("[\"5\"]", new TypeToken<List<Integer>>() {}.getType());
        assertEquals(Integer.valueOf(5), top.get(0));
    }
}
