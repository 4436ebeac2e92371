/*
 * Click handler with the same steps as AngelCloseListener: open the angel page through the
 * fragment, dismiss its parentDialog, then send the click to Sensors Data tracking.
 */
package com.obtara.easylive.live.fragment;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class AngelDismissListener implements View.OnClickListener {
    final LiveRoomAngelFragment angelFragment;

    AngelDismissListener(LiveRoomAngelFragment angelFragment) {
        this.angelFragment = angelFragment;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        this.angelFragment.openAngelPage();
        this.angelFragment.parentDialog.dismiss();
        // Tracking runs last, after both fragment calls have returned.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
