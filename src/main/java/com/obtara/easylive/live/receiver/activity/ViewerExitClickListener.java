/*
 * Dialog button handler that finishes the viewer activity and then records the click with the
 * analytics helper.
 */
package com.obtara.easylive.live.receiver.activity;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class ViewerExitClickListener implements DialogInterface.OnClickListener {
    final LiveViewerActivity activity;

    ViewerExitClickListener(LiveViewerActivity _activity) {
        activity = _activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // finish only schedules the close, so the tracking call below still runs.
        activity.finish();
        SensorsDataAutoTrackHelper.trackDialog(dialog,which);
    }
}
