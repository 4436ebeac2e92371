/*
 * Forwards clicks on the banner's button to NoticeBannerManager.onNoticeClick, which opens the
 * turntable dialog. It then passes the same view to the Sensors Data auto-track helper to record
 * the click.
 */
package com.obtara.easylive.activities.turntable;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class NoticeClickListener implements View.OnClickListener {
    private final NoticeBannerManager owner;

    NoticeClickListener(NoticeBannerManager owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        owner.onNoticeClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
