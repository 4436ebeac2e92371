/*
 * Buttons of the interrupt confirm dialog. Both buttons dismiss the manager's confirm dialog, and
 * only confirm then passes the clicked view to the manager's confirm listener.
 */
package com.obtara.easylive.live.pk;

import android.view.View;

class InterruptPkDialogListener implements InterruptPkDialogs.ConfirmListener {
    final InterruptPkDialogManager manager;

    InterruptPkDialogListener(InterruptPkDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConfirm(View view) {
        manager.confirmDialog.dismiss();
        manager.confirmListener.onClick(view);
    }

    @Override
    public void onCancel(View view) {
        manager.confirmDialog.dismiss();
    }
}
