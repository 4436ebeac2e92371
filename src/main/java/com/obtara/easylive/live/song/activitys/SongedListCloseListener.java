/*
 * Close button for the song history screen: a click finishes SongedListActivity and then reports
 * the click to the Sensors Data auto-track helper.
 */
package com.obtara.easylive.live.song.activitys;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 点歌历史关闭监听回调
 */
class SongedListCloseListener implements View.OnClickListener {

    final SongedListActivity activity;

    /**
     * 点歌历史关闭监听回调
     * @param activity 点歌历史
     */
    SongedListCloseListener(SongedListActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
