/*
 * Click handler for the interrupt-PK sheet. On click it asks its manager to open the confirmation
 * dialog with the finish-PK confirm text and the mode it was built with, then reports the click to
 * analytics.
 */
package com.obtara.easylive.live.pk;

import android.view.View;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class ConfirmClickListener implements View.OnClickListener {
    final InterruptPkDialogManager manager;
    final int mode;

    ConfirmClickListener(InterruptPkDialogManager manager, int mode) {
        this.manager = manager;
        this.mode = mode;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        manager.showConfirmDialog(R.string.el_dialog_interrupt_pk_confirm_finish, mode);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
