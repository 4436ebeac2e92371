/*
 * Click handler that sends the clicked view to LiveRoomNobleFragment.onNobleShopClick, then
 * reports the click to Sensors Data tracking once that call returns.
 */
package com.obtara.easylive.live.fragment;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class NobleClickListener implements View.OnClickListener {
    /**
     * Fragment that handles the noble shop action.
     */
    private final LiveRoomNobleFragment nobleFragment;

    NobleClickListener(LiveRoomNobleFragment nobleFragment) {
        this.nobleFragment = nobleFragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        this.nobleFragment.onNobleShopClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
