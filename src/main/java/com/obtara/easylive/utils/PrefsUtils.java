/*
 * Wraps one private preferences file named app_pref for reading and writing simple values. init
 * must run first to open the file. Until then, getBoolean, getString and the null-checked setters
 * return defaults or do nothing, while the other getters and the Direct setters use prefs with no
 * check. Every write uses apply, so it is saved in the background.
 */
package com.obtara.easylive.utils;

import com.obtara.easylive.core.base.util.CoreInitializer;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    private static SharedPreferences prefs;

    /**
     * A null key or a missing init returns false even when a default is passed; otherwise the
     * first vararg is the default and any extra ones are ignored.
     */
    public static boolean getBoolean(String key, boolean... defaultValue) {
        if (key == null || prefs == null) {
            return false;
        }
        if (defaultValue.length > 0) {
            return prefs.getBoolean(key, defaultValue[0]);
        }
        return prefs.getBoolean(key, false);
    }

    public static float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    /**
     * Same rules as getBoolean, but an empty string stands in for a missing value.
     */
    public static String getString(String key, String... defaultValue) {
        if (key == null || prefs == null) {
            return "";
        }
        if (defaultValue.length > 0) {
            return prefs.getString(key, defaultValue[0]);
        }
        return prefs.getString(key, "");
    }

    /**
     * Uses the application context from CoreInitializer, so that must be set up first.
     */
    public static void init() {
        prefs = CoreInitializer.getAppContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
    }

    public static void putInt2(String key, int value) {
        if (prefs == null || key == null) {
            return;
        }
        prefs.edit().putInt(key, value).apply();
    }

    public static void putString2(String key, String value) {
        if (prefs == null || key == null) {
            return;
        }
        prefs.edit().putString(key, value).apply();
    }

    public static void putBoolean2(String key, boolean value) {
        if (prefs == null || key == null) {
            return;
        }
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * The Direct variants skip the null checks and require init to have run.
     */
    public static void putBooleanDirect(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void putFloatDirect(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public static void putIntDirect(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void putLongDirect(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static void putStringSafe(String prefKey, String value) {
        if (prefs == null || prefKey == null) {
            return;
        }
        prefs.edit().putString(prefKey, value).apply();
    }

}
