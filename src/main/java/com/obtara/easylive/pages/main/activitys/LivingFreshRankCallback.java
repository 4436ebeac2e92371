/*
 * Answers the live grid's fresh-rank request. On success, a non-null result has its expiry updated
 * and is stored on the activity as rankResult, and then requestCallback is called. On failure, the
 * refresh ends and any message is shown.
 */
package com.obtara.easylive.pages.main.activitys;

import com.obtara.easylive.api.ApiCallback;
import com.obtara.easylive.model.FreshRankResult;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;

/**
 * Keeps the fresh result with its expiry and hands it to the screen's request callback.
 */
class LivingFreshRankCallback extends ApiCallback<FreshRankResult> {
    final LivingGridViewActivity activity;

    LivingFreshRankCallback(LivingGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(FreshRankResult data) {
        if (data != null) {
            data.updateExpireTime();
            activity.rankResult = data;
        }
        // A null result still gets here and is passed on as it is, with no error.
        activity.requestCallback.onResponse(data, null);
    }

    @Override
    public void onFailure(Throwable throwable) {
        activity.refreshView.setOnRefreshComplete();
        if (throwable != null && StringUtils.isNotBlank(throwable.getMessage())) {
            ToastUtils.showShort(throwable.getMessage());
        }
    }
}
