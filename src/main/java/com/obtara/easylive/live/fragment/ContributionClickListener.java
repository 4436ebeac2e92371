/*
 * Click handler that passes the clicked view to LiveRoomContributionInnerFragment.onSendGiftClick
 * and then reports the click to Sensors Data tracking.
 */
package com.obtara.easylive.live.fragment;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class ContributionClickListener implements View.OnClickListener {
    /**
     * Fragment that handles the send-gift action, held for as long as this listener lives.
     */
    private final LiveRoomContributionInnerFragment contributionFragment;

    ContributionClickListener(LiveRoomContributionInnerFragment contributionFragment) {
        this.contributionFragment = contributionFragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        this.contributionFragment.onSendGiftClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
