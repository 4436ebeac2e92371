/*
 * Click listener that dismisses a LianmaiSelectDialog and then reports the click to the analytics
 * auto-track helper.
 */
package com.obtara.easylive.live.receiver.view;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class DismissClickListener implements View.OnClickListener {
    private final LianmaiSelectDialog dialog;

    DismissClickListener(LianmaiSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Dismiss runs first, so the dialog is already closed by the time the click is recorded
        // for analytics.
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
