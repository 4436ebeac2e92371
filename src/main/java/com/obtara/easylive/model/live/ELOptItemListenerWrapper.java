/*
 * Click listener whose onClick only reports the clicked view to the Sensors Data auto-track
 * helper, taking no other action.
 */
package com.obtara.easylive.model.live;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 功能项点击监听，点击时上报统计
 */

public class ELOptItemListenerWrapper implements View.OnClickListener {

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
