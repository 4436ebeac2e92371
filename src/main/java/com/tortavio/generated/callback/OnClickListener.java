/*
 * Adapts a View click into a call on Listener tagged with an integer source id, so one listener
 * can serve many views and tell them apart; the click is then reported to the SensorsData click
 * tracker.
 */
package com.tortavio.generated.callback;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class OnClickListener implements View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        mListener._internalCallbackOnClick(mSourceId, view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // callback impls
    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View view);
    }
}
