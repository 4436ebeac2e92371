/*
 * Static wrapper around one private SharedPreferences file named app_pref. init() opens the file
 * from the core application context and stores it in a shared static field that every getter and
 * setter reads. Each method first offers its arguments to the Robust PatchProxy, and when the
 * returned result reports isSupported, that result (or a plain return) replaces the method body.
 * Callers must run init() before the methods that have no null check. The Safe variants,
 * putStringValue, getString and getBoolean instead do nothing, or return an empty or false
 * default, while the field is null. Writes use apply(), so memory updates at once and disk is
 * written asynchronously.
 */
package com.obtara.easylive.utils;

import com.obtara.easylive.core.base.util.CoreInitializer;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PreferenceUtils {
    /**
     * Null until init() runs; methods without a null check, such as getInt or putFloat, throw
     * NullPointerException if called earlier.
     */
    private static SharedPreferences prefs;
    /**
     * Passed to every PatchProxy.proxy call as the redirect consulted before each method body
     * runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 19809, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // MODE_PRIVATE keeps the file private to this app; calling init() again reopens the same
        // app_pref file.
        prefs = CoreInitializer.getAppContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
    }

    public static int getInt(String str, int i) {
        // The int is boxed into the argument array and its type listed as Integer.TYPE so the
        // proxy can match the primitive signature.
        Object[] objArr = {str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = String.class;
        clsArr[1] = Integer.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect2, true, 19810, clsArr, Integer.TYPE);
        // A patched result is unboxed from Integer; otherwise the stored int or the default i is
        // returned, and a key holding a non-int value makes SharedPreferences throw
        // ClassCastException.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : prefs.getInt(str, i);
    }

    public static void putIntSafe(String str, int i) {
        if (PatchProxy.proxy(new Object[]{str, new Integer(i)}, null, changeQuickRedirect, true, 19822, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences sharedPreferences = prefs;
        // A missing init() or a null key turns the write into a silent no-op.
        if (sharedPreferences == null || str == null) {
            return;
        }
        sharedPreferences.edit().putInt(str, i).apply();
    }

    public static void putIntUnchecked(String str, int i) {
        if (PatchProxy.proxy(new Object[]{str, new Integer(i)}, null, changeQuickRedirect, true, 19811, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // No null check here: requires init() to have run first.
        prefs.edit().putInt(str, i).apply();
    }

    public static void putStringSafe(String str, String str2) {
        if (PatchProxy.proxy(new Object[]{str, str2}, null, changeQuickRedirect, true, 19824, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences == null || str == null) {
            return;
        }
        sharedPreferences.edit().putString(str, str2).apply();
    }

    public static float getFloat(String str, float f) {
        Object[] objArr = {str, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = String.class;
        clsArr[1] = Float.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect2, true, 19813, clsArr, Float.TYPE);
        return proxy.isSupported ? ((Float) proxy.result).floatValue() : prefs.getFloat(str, f);
    }

    public static void putFloat(String str, float f) {
        if (PatchProxy.proxy(new Object[]{str, new Float(f)}, null, changeQuickRedirect, true, 19814, new Class[]{String.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        prefs.edit().putFloat(str, f).apply();
    }

    public static void putBooleanSafe(String str, boolean z) {
        // The boolean travels as a Byte of 1 or 0 in the argument array while the declared
        // parameter type stays Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 19820, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences == null || str == null) {
            return;
        }
        sharedPreferences.edit().putBoolean(str, z).apply();
    }

    public static void putBooleanUnchecked(String str, boolean z) {
        if (PatchProxy.proxy(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 19815, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        prefs.edit().putBoolean(str, z).apply();
    }

    public static void putLong(String str, long j) {
        if (PatchProxy.proxy(new Object[]{str, new Long(j)}, null, changeQuickRedirect, true, 19812, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        prefs.edit().putLong(str, j).apply();
    }

    public static long getLong(String str, long j) {
        Object[] objArr = {str, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = String.class;
        clsArr[1] = Long.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect2, true, 19816, clsArr, Long.TYPE);
        return proxy.isSupported ? ((Long) proxy.result).longValue() : prefs.getLong(str, j);
    }

    public static String getString(String str, String... strArr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, strArr}, null, changeQuickRedirect, true, 19819, new Class[]{String.class, String[].class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // A null key short-circuits to the empty string before prefs is touched.
        if (str == null) {
            return "";
        }
        SharedPreferences sharedPreferences = prefs;
        // Only the first vararg is used as the default: getString("k") on a missing key gives "",
        // getString("k", "x") gives "x", and a null prefs also gives "".
        return sharedPreferences != null ? strArr.length > 0 ? sharedPreferences.getString(str, strArr[0]) : sharedPreferences.getString(str, "") : "";
    }

    public static boolean getBoolean(String str, boolean... zArr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, zArr}, null, changeQuickRedirect, true, 19818, new Class[]{String.class, boolean[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (str == null) {
            return false;
        }
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences == null) {
            return false;
        }
        // As in getString, the first extra argument is the default and false is used when none is
        // given, so getBoolean("k") on a missing key yields false.
        return zArr.length > 0 ? sharedPreferences.getBoolean(str, zArr[0]) : sharedPreferences.getBoolean(str, false);
    }

    public static void putStringValue(String str, String str2) {
        if (PatchProxy.proxy(new Object[]{str, str2}, null, changeQuickRedirect, true, 19817, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences == null || str == null) {
            return;
        }
        // Same write as putStringSafe; a null str2 is allowed, and SharedPreferences treats it as
        // removing the key.
        sharedPreferences.edit().putString(str, str2).apply();
    }
}
