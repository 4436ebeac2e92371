package com.obtara.easylive.base.app.util;

public class DebugSwitch {

    public static boolean isDebugMode() {
        return DebugConfig.isDebug();
    }
}
