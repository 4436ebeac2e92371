/*
 * Shows a message through one Toast kept in ToastUtil. The toast is created on first use with that
 * call's context, and later calls only update its text and duration, so messages reuse one toast.
 */
package com.obtara.easylive.utils;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final Context context;
    final int duration;
    final CharSequence message;

    ToastRunnable(Context context, CharSequence message, int duration) {
        this.context = context;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        if (ToastUtil.toast == null) {
            ToastUtil.toast = Toast.makeText(context, message, duration);
        }
        ToastUtil.toast.setDuration(duration);
        ToastUtil.toast.setText(message);
        ToastUtil.toast.show();
    }
}
