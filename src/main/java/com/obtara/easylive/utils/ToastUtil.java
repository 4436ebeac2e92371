/*
 * Static toast entry points that drop empty text and pass the rest to a ToastRunnable through
 * IoHelper.runOnMainThread. init must run first, since every method uses the stored application
 * context.
 */
package com.obtara.easylive.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {
    static Toast toast = null;
    private static Context appContext;
    private static Toast toastCustom;
    private static Toast toastLong;
    private static Toast toastShort;

    public static void init(Context context) {
        // Keeps the application context rather than the caller's, so the static field does not
        // hold the caller's Activity.
        appContext = context.getApplicationContext();
    }

    public static void showLong(CharSequence text) {
        show(appContext, text, Toast.LENGTH_LONG);
    }

    public static void showLong(int res) {
        show(appContext, appContext.getString(res), Toast.LENGTH_LONG);
    }

    private static void show(Context context, CharSequence charSequence, int duration) {
        if (!TextUtils.isEmpty(charSequence)) {
            IoHelper.runOnMainThread(new ToastRunnable(context, charSequence, duration));
        }
    }

    public static void showShort(String msg) {
        // The cast selects the CharSequence overload; without it this call would resolve back to
        // itself and recurse.
        showShort((CharSequence) msg);
    }

    public static void showLong(String msg) {
        showLong((CharSequence) msg);
    }

    public static void showShort(CharSequence text) {
        show(appContext, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        show(appContext, appContext.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShortById(int resId) {
        showShort(resId);
    }

    public static void showShortByResource(int strRes) {
        showShort(strRes);
    }
}
