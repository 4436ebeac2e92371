/*
 * Close button for the category song screen: a click finishes the activity and then reports the
 * click to the Sensors Data auto-track helper.
 */
package com.obtara.easylive.live.song.activitys;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 分类点歌关闭监听
 */
class CategoryCloseListener implements View.OnClickListener {

    final CategorySongActivity activity;

    CategoryCloseListener(CategorySongActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        activity.finish();
        // finish() only schedules the close, so the view is still usable for tracking here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
