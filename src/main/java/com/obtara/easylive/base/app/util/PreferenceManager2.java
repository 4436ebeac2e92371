package com.obtara.easylive.base.app.util;

public class PreferenceManager2 {

    public static PreferenceHelper getInstance() {
        return PreferenceHelper.getInstance();
    }

    public static PreferenceHelper getInstance(String name) {
        return PreferenceHelper.getInstance(name);
    }

    public static PreferenceHelper getDefault() {
        return PreferenceHelper.getInstance();
    }

    public static PreferenceHelper forUser(String userId) {
        return PreferenceHelper.getInstance(userId);
    }
}
