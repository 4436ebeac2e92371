package com.obtara.common.utils;

import java.util.Arrays;

public class ArrayUtils {

    /**
     * A new array holding {@code array} followed by {@code more}; a null array counts as empty.
     */
    @SafeVarargs
    public static <T> T[] concat(T[] array, T... more) {
        if (array == null) {
            return more;
        }
        T[] result = Arrays.copyOf(array, array.length + more.length);
        System.arraycopy(more, 0, result, array.length, more.length);
        return result;
    }
}
