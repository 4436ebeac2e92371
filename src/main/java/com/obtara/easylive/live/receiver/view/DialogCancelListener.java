/*
 * Closes the given LianmaiSelectDialog whenever its cancel event fires, so every cancel ends in an
 * explicit dismiss() call on that same dialog.
 */
package com.obtara.easylive.live.receiver.view;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    private final LianmaiSelectDialog dialog;

    DialogCancelListener(LianmaiSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.dismiss();
    }

}
