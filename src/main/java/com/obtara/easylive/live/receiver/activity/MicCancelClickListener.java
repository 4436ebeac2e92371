/*
 * Dialog button handler that gives up the mic through the shared controller, then passes the
 * dialog back to the activity and records the click with the analytics helper.
 */
package com.obtara.easylive.live.receiver.activity;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.receiver.controller.LiveMicController;

class MicCancelClickListener implements DialogInterface.OnClickListener {
    final LiveMicActivity activity;

    MicCancelClickListener(LiveMicActivity _activity) {
        activity = _activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        LiveMicController.getInstance().giveUpMic();
        // The confirm button makes this same call, so both buttons close the countdown dialog the
        // same way.
        activity.onCountdownDismissed(dialog);
        SensorsDataAutoTrackHelper.trackDialog(dialog,which);
    }
}
