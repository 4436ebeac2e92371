package com.obtara.easylive.live.receiver.activity;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.global.UserManager;
import com.obtara.easylive.live.receiver.controller.LiveMicManager;

/**
 * Confirm button: asks for the mic for the current user on the countdown's session, then stops the
 * countdown.
 */
class MicConfirmClickListener implements DialogInterface.OnClickListener {
    final LiveMicActivity activity;

    MicConfirmClickListener(LiveMicActivity _activity) {
        activity = _activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        LiveMicManager.getInstance().controlMic(activity.sessionId, UserManager.getUser().getUserId());
        activity.onCountdownDismissed(dialog);
        SensorsDataAutoTrackHelper.trackDialog(dialog,which);
    }
}
