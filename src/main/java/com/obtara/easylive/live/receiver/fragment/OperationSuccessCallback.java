/*
 * Request callback that, on any successful response, only shows a long generic success toast and
 * ignores the response body.
 */
package com.obtara.easylive.live.receiver.fragment;

import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.utils.ToastUtil;

class OperationSuccessCallback extends ApiSubscriber<Object> {
    final LiveAudioPartyFragment fragment;

    OperationSuccessCallback(LiveAudioPartyFragment audioPartyFragment) {
        fragment = audioPartyFragment;
    }

    @Override
    public void onSuccess(Object obj) {
        ToastUtil.showLong("操作成功");
    }

}
