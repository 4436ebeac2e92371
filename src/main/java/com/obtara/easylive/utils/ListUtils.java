/*
 * Emptiness checks over any object: null, empty collections, maps, char sequences and arrays count
 * as empty, and any other object counts as not empty.
 */
package com.obtara.easylive.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ListUtils {

    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        // Covers primitive arrays too through reflection, e.g. new int[0] is empty, while an
        // Integer 0 is not.
        if (value.getClass().isArray()) {
            return Array.getLength(value) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }

    public static boolean isValid(Object value) {
        return !isEmpty(value);
    }

    public static boolean isUsable(Object value) {
        return !isEmpty(value);
    }

    /**
     * Checks only for null, so an empty string passes.
     */
    public static boolean isNotNull(Object value) {
        return value != null;
    }
}
