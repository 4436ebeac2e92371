/*
 * Request callback that, on a successful response, only shows a long toast saying the application
 * was agreed; the response body is ignored.
 */
package com.obtara.easylive.live.receiver.fragment;

import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.utils.ToastUtil;

class AgreeApplyCallback extends ApiSubscriber<Object> {
    final MicSeatActionListener owner;

    AgreeApplyCallback(MicSeatActionListener micSeatActionListener) {
        owner = micSeatActionListener;
    }

    @Override
    public void onSuccess(Object obj) {
        ToastUtil.showLong("同意申请");
    }

}
