/*
 * Callback interface for a dialog's confirm, cancel and switch-toggle events.
 */
package com.obtara.easylive.live.listener;

public interface LiveDialogListener {
    public void onConfirm();

    public void onSwitchChanged(boolean isChecked);

    public void onCancel();
}
