/*
 * Null-safe checks for equality, blank strings, empty lists or collections, and null references.
 */
package com.obtara.easylive.utils;

import java.util.Collection;
import java.util.List;

public class ValidateUtils {
    public static boolean isEqual(Object a, Object b) {
        // The same reference, including both null, is true. Otherwise the result is a.equals(b)
        // when a is non-null, and false when only a is null.
        return a == b ? true : (a != null && a.equals(b));
    }

    /**
     * Checks if a String is whitespace, empty ("") or null.
     */
    public static boolean isBlank(String str) {
        // trim strips characters up to U+0020, so "  \t" is blank, but a non-breaking space is
        // not.
        return str == null || str.length() == 0 || str.trim().length() == 0;
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmptyList(List<?> list) {
        return !isEmptyList(list);
    }

    public static boolean isNotEmptyCollection(Collection<?> list) {
        // Null-safe: a null or empty collection returns false.
        return isNotNull(list) && !list.isEmpty();
    }

    public static boolean isNotNull(Object obj) {
        return !isNull(obj);
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }
}
