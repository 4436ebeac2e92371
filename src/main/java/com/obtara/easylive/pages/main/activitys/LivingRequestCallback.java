package com.obtara.easylive.pages.main.activitys;

import com.android.volley.error.VolleyError;
import com.obtara.easylive.model.FreshRankResult;
import com.obtara.easylive.net.listener.ResponseListener;

/**
 * Ends the refresh and shows the result's rooms; a null result keeps the rooms shown.
 */
class LivingRequestCallback implements ResponseListener<FreshRankResult> {
    final LivingGridViewActivity activity;

    LivingRequestCallback(LivingGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(FreshRankResult response, VolleyError error) {
        activity.refreshView.setOnRefreshComplete();
        if (response != null) {
            activity.adapter.setData(response.getSessioninfos());
        }
    }
}
