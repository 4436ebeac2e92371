/*
 * Holds one process-wide publishing state in a static int: 0 for idle, 1 for living, 2 for
 * stopping. Only the living state can be queried.
 */
package com.obtara.easylive.live.publisher;

public class PublishStatus {

    private static int state = 0;

    public static void setIdle() {
        state = 0;
    }

    public static void setLiving() {
        state = 1;
    }

    public static void setStopping() {
        state = 2;
    }

    public static boolean isLiving() {
        return state == 1;
    }
}
