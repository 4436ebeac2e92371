/*
 * Holds a process-wide volatile state value that starts at 1 and that resetState restores.
 */
package com.obtara.easylive.live.pk;

/**
 * 当前PK状态，初始值为1
 */

public class PkStateHolder {
    private static volatile int state = 1;

    public static int getState() {
        return state;
    }

    public static void resetState() {
        state = 1;
    }
}
