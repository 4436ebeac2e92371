/*
 * Click handler that opens the angel page, then dismisses the fragment's parentDialog, and finally
 * reports the click to Sensors Data analytics.
 */
package com.obtara.easylive.live.fragment;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class AngelCloseListener implements View.OnClickListener {
    /**
     * Fragment whose angel page and parent dialog this click acts on.
     */
    final LiveRoomAngelFragment angelFragment;

    AngelCloseListener(LiveRoomAngelFragment angelFragment) {
        this.angelFragment = angelFragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        this.angelFragment.openAngelPage();
        this.angelFragment.parentDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
