/*
 * Callback for a successful response that puts the auth reward text into the activity's rewardText
 * view; only the success case is handled here.
 */
package com.obtara.easylive.live.auth;

import com.obtara.easylive.api.ApiCallback;
import com.obtara.easylive.model.CustomizedMsg;

class AuthRewardSubscriber extends ApiCallback<CustomizedMsg> {
    final ZhimaAuthActivity activity;

    AuthRewardSubscriber(ZhimaAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CustomizedMsg data) {
        activity.rewardText.setText(data.getAuthreward());
    }
}
