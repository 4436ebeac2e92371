/*
 * Back-key handler for the quit-room dialog: the back key dismisses the dialog and is consumed,
 * and other keys go to default handling.
 */
package com.obtara.easylive.live.receiver.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AudioPartyQuitKeyListener implements DialogInterface.OnKeyListener {
    final AudioPartyQuitRoomDialog dialog;

    AudioPartyQuitKeyListener(AudioPartyQuitRoomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back closes the dialog without sending either broadcast, unlike the two buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dialog.dismiss();
            return true;
        } else {
            return false; //默认返回 false
        }
    }
}
