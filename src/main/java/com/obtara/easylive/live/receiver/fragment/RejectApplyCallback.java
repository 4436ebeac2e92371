/*
 * Request callback for rejecting an application: on success it shows a long toast and, when the
 * owner's fragment has a micConnectHelper, removes the applicant by user id through it.
 */
package com.obtara.easylive.live.receiver.fragment;

import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.utils.ToastUtil;

class RejectApplyCallback extends ApiSubscriber<Object> {

    final MicSeatActionListener owner;
    final MCUser applicant;

    RejectApplyCallback(MicSeatActionListener micSeatActionListener, MCUser mCUser) {
        owner = micSeatActionListener;
        applicant = mCUser;
    }

    @Override
    public void onSuccess(Object obj) {
        ToastUtil.showLong("拒绝申请");
        if (owner.fragment.micConnectHelper != null) {
            owner.fragment.micConnectHelper.removeApplicant(applicant.userid);
        }
    }

}
