/*
 * Close button for the song list screen: a click finishes SongListActivity and then reports the
 * click to the Sensors Data auto-track helper before returning.
 */
package com.obtara.easylive.live.song.activitys;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 歌曲列表关闭监听
 */
class SongListCloseListener implements View.OnClickListener {

    final SongListActivity activity;

    /**
     * 歌曲列表关闭监听
     * @param activity 歌曲列表Activity
     */
    SongListCloseListener(SongListActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
