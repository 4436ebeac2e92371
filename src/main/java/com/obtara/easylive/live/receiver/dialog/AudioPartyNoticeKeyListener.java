/*
 * Back-key handler for the notice dialog: the back key dismisses it and is consumed, and every
 * other key returns false so default handling continues.
 */
package com.obtara.easylive.live.receiver.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AudioPartyNoticeKeyListener implements DialogInterface.OnKeyListener {
    final AudioPartyNoticeDialog dialog;

    AudioPartyNoticeKeyListener(AudioPartyNoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consuming the back key stops the dialog's default cancel from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dialog.dismiss();
            return true;
        } else {
            return false; //默认返回 false
        }
    }
}
