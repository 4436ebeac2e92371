/*
 * Holds the current PK mode in one static field; resetMode restores it to 1.
 */
package com.obtara.easylive.live.pk;

public class PkModeStore {

    private static volatile int mode = 1;

    public static int getMode(){
        return mode;
    }

    public static void resetMode(){
        mode = 1;
    }
}
