package com.mobile.auth.x;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/** Stand-in for the carrier one-tap login SDK's JsonMapper: fills fields from JSON and back, by field or JsonName. */
public class JsonMapper {

    public static void fillFromJson(JSONObject obj, Object target, List<String> skip) throws JSONException {
        for (Field field : target.getClass().getDeclaredFields()) {
            String key = keyOf(field, skip);
            if (key == null || !obj.has(key) || obj.isNull(key)) {
                continue;
            }
            field.setAccessible(true);
            try {
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(target, obj.getInt(key));
                } else if (type == long.class || type == Long.class) {
                    field.set(target, obj.getLong(key));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(target, obj.getBoolean(key));
                } else if (type == double.class || type == Double.class) {
                    field.set(target, obj.getDouble(key));
                } else if (type == String.class) {
                    field.set(target, obj.getString(key));
                }
            } catch (IllegalAccessException e) {
                throw new JSONException(e.toString());
            }
        }
    }

    public static JSONObject toJsonObject(Object source, List<String> skip) throws JSONException {
        JSONObject obj = new JSONObject();
        for (Field field : source.getClass().getDeclaredFields()) {
            String key = keyOf(field, skip);
            if (key == null) {
                continue;
            }
            field.setAccessible(true);
            try {
                obj.put(key, field.get(source));
            } catch (IllegalAccessException e) {
                throw new JSONException(e.toString());
            }
        }
        return obj;
    }

    private static String keyOf(Field field, List<String> skip) {
        if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
            return null;
        }
        if (skip != null && skip.contains(field.getName())) {
            return null;
        }
        JsonName name = field.getAnnotation(JsonName.class);
        return name != null ? name.value() : field.getName();
    }
}
