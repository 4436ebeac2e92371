/*
 * Close button for the song screen: a click finishes SongActivity and then reports the click to
 * the Sensors Data auto-track helper.
 */
package com.obtara.easylive.live.song.activitys;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 点歌关闭监听
 */
class SongCloseListener implements View.OnClickListener {

    final SongActivity activity;

    SongCloseListener(SongActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
