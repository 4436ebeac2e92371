/*
 * Handles the button in the empty contribution list view. It posts a ContributionGiftEvent on the
 * RxBus, dismisses the owning dialog fragment and then reports the click to analytics.
 */
package com.obtara.easylive.live.pk;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.model.ContributionGiftEvent;

class ContributionDialogClickListener implements View.OnClickListener {
    final PKContributionListDialogFragment fragment;

    ContributionDialogClickListener(PKContributionListDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The event is posted before the dismiss, so it goes out while the fragment is still
        // showing.
        RxBus.getInstance().post(new ContributionGiftEvent());
        fragment.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
