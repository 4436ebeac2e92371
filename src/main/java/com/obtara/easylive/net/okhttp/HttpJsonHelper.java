/*
 * Static helpers around one Gson instance for turning objects to JSON and back. The variants
 * differ only in name or in how the target type is given: a Class, a Type or a TypeToken.
 */
package com.obtara.easylive.net.okhttp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Gson conversions shared by the network code and the pages that store or pass JSON.
 */
public class HttpJsonHelper {

    /**
     * A single shared instance is used. Gson is thread-safe, so concurrent calls can share it.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Same result as toJson. Both variants delegate to the same Gson call.
     */
    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    public static String toJson2(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson2(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * A TypeToken keeps generic information. new TypeToken<List<Song>>(){} yields a list of Song
     * rather than raw maps.
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return GSON.fromJson(json, typeToken.getType());
    }

    public static <T> T fromJsonWithType(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJsonType(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
