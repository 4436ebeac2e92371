package com.obtara.easylive.activities.turntable;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obtara.easylive.utils.ToastUtils;

/**
 * Closing and draw-result display for the turntable dialog.
 */
public class TurntableHelper {

    private final Context context;

    public TurntableHelper(Context context) {
        this.context = context;
    }

    /**
     * No lucky-star tip is kept open here, so the tip is reported dismissed at once; the dialog
     * closes on that broadcast.
     */
    public void close() {
        if (context == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .sendBroadcast(new Intent("com.obtara.easylive.broadcast" + "turn_table_lucky_star_tip_dismiss"));
    }

    /**
     * Shows the server's toast for a draw; the won and nothing-won reminders are shown by the
     * dialog when the draw request returns.
     */
    public void showResult(TurnTableDrawInfo result, String toast) {
        if (!TextUtils.isEmpty(toast)) {
            ToastUtils.showShort(toast);
        }
    }
}
