/*
 * Converts objects to and from JSON text through one shared Gson instance. The Type overload keeps
 * generic arguments, such as a list's element type, that a plain Class cannot carry.
 */
package com.obtara.common.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
