/*
 * Click handler for the notice dialog's back button: it broadcasts the action that asks for the
 * notice edit dialog, dismisses the owning AudioPartyNoticeDialog, and then records the click
 * through the analytics helper.
 */
package com.obtara.easylive.live.receiver.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import android.content.Intent;
import com.obtara.easylive.special.common.BroadcastSender;

class AudioPartyNoticeBackClickListener implements View.OnClickListener {
    /**
     * The dialog this button belongs to, fixed at construction.
     */
    final AudioPartyNoticeDialog dialog;

    AudioPartyNoticeBackClickListener(AudioPartyNoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        BroadcastSender.sendBroadcastSync2(new Intent("com.obtara.easylive.broadcastaudio_party_notice_edit_dialog_show"));
        this.dialog.dismiss();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
