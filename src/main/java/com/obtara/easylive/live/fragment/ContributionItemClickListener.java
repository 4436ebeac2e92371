/*
 * Row click handler for the contribution list. It keeps the adapter and the view holder it was
 * created for, and forwards both, along with the clicked view, to the adapter's onItemClick before
 * tracking the click.
 */
package com.obtara.easylive.live.fragment;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class ContributionItemClickListener implements View.OnClickListener {
    private final LiveRoomContributionInnerFragment.ContributionAdapter adapter;
    private final LiveRoomContributionInnerFragment.ContributionViewHolder holder;

    ContributionItemClickListener(LiveRoomContributionInnerFragment.ContributionAdapter adapter, LiveRoomContributionInnerFragment.ContributionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        this.adapter.onItemClick(holder, v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
