/*
 * Dialog button handler that asks the shared mic controller to take the mic for the activity's
 * session and the logged-in user. It then passes the dialog back to the activity and records the
 * click.
 */
package com.obtara.easylive.live.receiver.activity;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.live.receiver.controller.LiveMicController;

class MicConfirmClickListener implements DialogInterface.OnClickListener {
    final LiveMicActivity activity;

    MicConfirmClickListener(LiveMicActivity _activity) {
        activity = _activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // The user id is read from the global user session when the button is pressed.
        LiveMicController.getInstance().controlMic(activity.sessionId, UserSession.getUser().getUserId());
        activity.onCountdownDismissed(dialog);
        SensorsDataAutoTrackHelper.trackDialog(dialog,which);
    }
}
