package com.obtara.easylive.live.receiver.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.special.broadcast.BroadcastSender;

/**
 * Back arrow of the preview. It broadcasts a request to show the editor again, then closes the
 * preview.
 */
class AudioPartyNoticeBackClickListener implements View.OnClickListener {
    final AudioPartyNoticeDialog dialog;

    AudioPartyNoticeBackClickListener(AudioPartyNoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        BroadcastSender.sendAudioPartyNoticeEditShow();
        this.dialog.dismiss();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
