/*
 * Close button for the artist list: a click finishes StarListActivity and then reports the click
 * to the Sensors Data auto-track helper.
 */
package com.obtara.easylive.live.song.activitys;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 关闭明星列表监听
 */
class StarListCloseListener implements View.OnClickListener {

    final StarListActivity activity;

    StarListCloseListener(StarListActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
