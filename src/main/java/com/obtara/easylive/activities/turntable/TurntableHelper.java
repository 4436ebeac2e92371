package com.obtara.easylive.activities.turntable;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.utils.AppContextHolder;
import com.obtara.easylive.utils.ListUtils;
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
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext())
                .sendBroadcast(new Intent("com.obtara.easylive.broadcast" + "turn_table_lucky_star_tip_dismiss"));
    }

    /**
     * Shows the server's toast, then the won or nothing-won reminder for the draw.
     */
    public void showResult(TurnTableDrawInfo result, String toast) {
        if (!TextUtils.isEmpty(toast)) {
            ToastUtils.showShort(toast);
        }
        if (result == null || !(context instanceof FragmentActivity) || !ActivityChecker.isAlive(context)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        if (ListUtils.isEmpty(result.awardlist)) {
            TurntableGiftReminderNotLuckyDialog.newInstance().show(activity.getSupportFragmentManager(),
                    "turntableGiftReminderNotLuckyDialog");
        } else {
            TurntableGiftReminderLuckyDialog.newInstance(result.awardlist).show(activity.getSupportFragmentManager(),
                    "turntableGiftReminderLuckyDialog");
        }
    }
}
