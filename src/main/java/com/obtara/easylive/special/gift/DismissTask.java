package com.obtara.easylive.special.gift;

import android.app.Dialog;

/**
 * Dismisses the given dialog when LotteryDialog posts it after its delay.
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
        dialog.dismiss();
    }
}
