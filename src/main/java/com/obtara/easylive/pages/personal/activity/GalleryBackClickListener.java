/*
 * On a back-button click in the gallery, hands control to the activity's back handling, then
 * reports the click to Sensors Data analytics.
 */
package com.obtara.easylive.pages.personal.activity;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class GalleryBackClickListener implements View.OnClickListener {
    final GalleryViewActivity activity;
    
    GalleryBackClickListener(GalleryViewActivity activity) {
        this.activity = activity;
    }
    
    @Override  @SensorsDataInstrumented
    public void onClick(View view) {
        activity.onBackPressed();
        // Tracking runs after onBackPressed, and the annotation marks this handler as already
        // instrumented.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
