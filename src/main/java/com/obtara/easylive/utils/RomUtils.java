/*
 * Detects the ROM flavour by reading the emui and magic version system properties through
 * reflection. A property that is absent or unreadable yields the empty default, which makes the
 * check false. Both public checks share the private reader, and each passes through the Robust
 * PatchProxy first.
 */
package com.obtara.easylive.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RomUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isEmui() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 20217, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // getSystemProperty returns the empty default when the property is unset or reflection
        // fails, so only a non-empty value counts as a match.
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui", ""));
    }

    public static boolean isMagicUi() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 20218, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : !TextUtils.isEmpty(getSystemProperty("ro.build.version.magic", ""));
    }

    // Reads a hidden system property via reflection, falling back to the given default.
    private static String getSystemProperty(String str, String str2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2}, null, changeQuickRedirect, true, 20227, new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            // get is static, so invoke ignores the Class object passed as its receiver.
            return (String) cls.getMethod("get", String.class, String.class).invoke(cls, str, str2);
        } catch (Exception e) {
            e.printStackTrace();
            // Any reflection failure, such as the class or method being unavailable, falls back to
            // the caller's default after logging the stack trace.
            return str2;
        }
    }
}
