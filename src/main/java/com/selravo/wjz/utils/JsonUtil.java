/*
 * Wraps one shared Gson instance to turn objects into JSON and back, to parse a JSON array into a
 * typed list, and to turn an object into a string-keyed map by serializing it and parsing the
 * result again.
 */
package com.selravo.wjz.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class JsonUtil {
    /**
     * Gson instances are thread-safe, so one static instance serves every caller.
     */
    private static Gson gson = new Gson();

    public static String toJson(Object src, Class clazz) {
        return gson.toJson(src, clazz);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> ArrayList<T> parseList(String needParseJson, Class<T> clazz) {
        ArrayList<T> mArrayList = new ArrayList();
        // The input must be a JSON array, or getAsJsonArray throws IllegalStateException. Mapping
        // each element with clazz gets round generic erasure, which would otherwise leave plain
        // maps in a List<T>.
        JsonArray array = new JsonParser().parse(needParseJson).getAsJsonArray();
        for (JsonElement element : array) {
            mArrayList.add(gson.fromJson(element, clazz));
        }
        return mArrayList;
    }

    public static Map<String, Object> toMap(Object object, Class clazz) {
        String json = toJson(object, clazz);
        Map<String, Object> map;
        if (TextUtils.isEmpty(json)) {
            map = null;
        } else {
            // Values are read as untyped Object, so Gson yields Double for numbers, LinkedTreeMap
            // for nested objects and ArrayList for arrays: {"id":3} becomes id→3.0.
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            map = gson.fromJson(json, type);
        }
        return map;
    }
}
