package com.tortavio.utils;

/**
 * Time arithmetic shared by the formatting helpers.
 */
public class TimeUtils {

    /**
     * Whole seconds from {@code startMillis} to {@code endMillis}.
     */
    public static int timeDistanceBySeconds(long startMillis, long endMillis) {
        return (int) ((endMillis - startMillis) / 1000);
    }
}
