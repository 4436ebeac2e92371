/*
 * Avatar click handler for one contribution row. It keeps that row's info and, on click, has the
 * adapter post a profile-sheet request for the row's user id, then reports the click to analytics.
 */
package com.obtara.easylive.live.pk;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class ContributionItemClickListener implements View.OnClickListener {
    final PKContributionListAdapter adapter;
    final PKContributionListInfo info;

    ContributionItemClickListener(PKContributionListAdapter adapter, PKContributionListInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        adapter.showProfileSheet(info.getUserId());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
