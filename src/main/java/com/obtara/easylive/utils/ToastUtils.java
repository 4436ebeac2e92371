/*
 * Shows toasts from any thread through one shared ELToast. init must run before any show call,
 * since every show method passes the stored context on, and the resource variants also resolve
 * their strings through it. Calls made off the main thread are reposted to it. The toast is
 * created once and then reused, with its duration and text set again for each message.
 */
package com.obtara.easylive.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.obtara.easylive.ui.toast.ELToast;

public class ToastUtils {

    private static Context appContext;
    private static ELToast toast;

    public static void init(Context context) {
        // Keeps the application context rather than the caller's context, so the stored value does
        // not depend on any activity.
        appContext = context.getApplicationContext();
    }

    public static void showLong(CharSequence msg) {

        showToastInternal(appContext, msg, Toast.LENGTH_LONG);
    }

    public static void showLongResource(int stringResId) {
        showToastInternal(appContext, appContext.getString(stringResId), Toast.LENGTH_LONG);
    }

    public static void showShort(final CharSequence msg) {
        showToastInternal(appContext, msg, Toast.LENGTH_SHORT);
    }

    public static void showShortText(String msg) {
        showShort(msg);
    }

    public static void showShortResId(final int stringResId) {
        showToastInternal(appContext, appContext.getString(stringResId), Toast.LENGTH_SHORT);
    }

    public static void showShortResource(int stringResId) {
        showShortResId(stringResId);
    }

    public static void showShortResourceAlt(int resId) {
        showShortResId(resId);
    }

    public static void showShortMessage(String msg) {
        showShort(msg);
    }

    private static void showToastInternal(final Context context, final CharSequence msg, final int duration) {
        // A null or empty message is dropped silently.
        if (TextUtils.isEmpty(msg))
            return;
        if (ThreadIoUtils.isMainThread()) {
            // Created lazily with the first message; later calls reuse the same object, so one
            // toast instance serves every message.
            if (toast == null) {
                toast = ELToast.create(context, msg, duration);
            }
            toast.setDuration(duration);
            toast.setText(msg);
            toast.show();
        } else {
            // Re-enters this method on the main thread, so the empty check and lazy creation also
            // happen there.
            ThreadIoUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showToastInternal(context, msg, duration);
                }
            });
        }
    }
}
