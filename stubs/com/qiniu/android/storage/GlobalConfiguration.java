package com.qiniu.android.storage;

/**
 * Stand-in for Qiniu 8.x's GlobalConfiguration (com.qiniu.android.storage), which the served 7.5.2 lacks: the
 * process-wide upload switches.
 */
public class GlobalConfiguration {
    private static final GlobalConfiguration instance = new GlobalConfiguration();

    public boolean isDnsOpen = true;

    public static GlobalConfiguration getInstance() {
        return instance;
    }
}
