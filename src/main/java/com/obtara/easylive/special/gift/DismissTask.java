package com.obtara.easylive.special.gift;

import android.app.Dialog;

/**
 * Dismisses the given dialog when LotteryDialog posts it after its delay, unless its window was
 * already removed.
 */
class DismissTask implements Runnable {
    final LotteryDialog owner;
    final Dialog dialog;

    DismissTask(LotteryDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.getWindow() != null && dialog.getWindow().getDecorView().getWindowToken() != null) {
            dialog.dismiss();
        }
    }
}
