/*
 * Second click handler for the noble fragment. It forwards the view to onBuyNobleClick and then
 * records the click with Sensors Data tracking.
 */
package com.obtara.easylive.live.fragment;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class NobleSecondaryClickListener implements View.OnClickListener {
    /**
     * Fragment that handles the buy-noble action.
     */
    private final LiveRoomNobleFragment nobleFragment;

    NobleSecondaryClickListener(LiveRoomNobleFragment nobleFragment) {
        this.nobleFragment = nobleFragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        this.nobleFragment.onBuyNobleClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
