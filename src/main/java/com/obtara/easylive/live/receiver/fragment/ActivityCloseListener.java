/*
 * Click handler that closes the screen hosting an EmptyFloatLayerFragment, choosing how by the
 * activity's type, and then reports the click to the analytics helper.
 */
package com.obtara.easylive.live.receiver.fragment;

import android.app.Activity;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.LiveBaseActivity;

class ActivityCloseListener implements View.OnClickListener {

    final EmptyFloatLayerFragment fragment;

    ActivityCloseListener(EmptyFloatLayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        Activity activity = fragment.getActivity();
        // A detached fragment or missing activity skips the close, but the click is still tracked
        // below.
        if (activity != null && fragment.isAdded()) {
            if (activity instanceof LiveBaseActivity) {
                ((LiveBaseActivity) activity).closeLiveRoom();
            } else {
                activity.finish();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
