/*
 * Request callback for an operation on one mic user: on success it shows a long toast, then,
 * unless notifyOthers is true, refreshes that user's entry through micConnectHelper.
 */
package com.obtara.easylive.live.receiver.fragment;

import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.utils.ToastUtil;

class MicOperationCallback extends ApiSubscriber<Object> {
    final LiveAudioPartyFragment fragment;
    final boolean notifyOthers;
    final MCUser user;

    MicOperationCallback(
            LiveAudioPartyFragment audioPartyFragment,
            boolean notify,
            MCUser targetUser) {
        fragment = audioPartyFragment;
        notifyOthers = notify;
        user = targetUser;
    }

    @Override
    public void onSuccess(Object obj) {
        ToastUtil.showLong("操作成功");
        // A null micConnectHelper also ends the callback right after the toast.
        if (notifyOthers || fragment.micConnectHelper == null) {
            return;
        }

        fragment.micConnectHelper.updateUser(user);
    }
}
