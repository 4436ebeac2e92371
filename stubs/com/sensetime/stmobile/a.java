package com.sensetime.stmobile;

import android.content.Context;

/**
 * Stand-in for the SenseTime STMobile licence helper (com.sensetime.stmobile, shrunk name "a"): the native licence
 * check is not available, so the check always refuses.
 */
public class a {
    private static String resourceDir;

    public static boolean b(Context context, String licensePath, String modelPath) {
        return false;
    }

    public static void a(String dir) {
        resourceDir = dir;
    }
}
