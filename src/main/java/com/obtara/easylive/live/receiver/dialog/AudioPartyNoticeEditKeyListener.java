/*
 * Back-key handler for the notice edit dialog: the back key dismisses the dialog and reports the
 * event as handled, and every other key falls through to default handling.
 */
package com.obtara.easylive.live.receiver.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AudioPartyNoticeEditKeyListener implements DialogInterface.OnKeyListener {
    final AudioPartyNoticeEditDialog dialog;

    AudioPartyNoticeEditKeyListener(AudioPartyNoticeEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the dialog's own cancel handling does not also
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            this.dialog.dismiss();
            return true;
        } else {
            return false; //默认返回 false
        }
    }
}
