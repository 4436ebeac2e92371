/*
 * First response in requestSummon: stores the target's user info on the owner, which buildDialog
 * needs for the binding check. It then requests summon info and hands itself to
 * SummonInfoCallback, so the owner and dismiss listener travel along.
 */
package com.obtara.easylive.live.summon;

import android.content.DialogInterface;

import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.model.SimpleUserInfo;

class SummonUserInfoCallback extends ResponseObserver<SimpleUserInfo> {
    final SummonFansDialog owner;
    final DialogInterface.OnDismissListener listener;

    SummonUserInfoCallback(SummonFansDialog owner, DialogInterface.OnDismissListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected boolean handleBusinessError(Throwable e) {
        // Hides the loading indicator on a business error; the superclass decides the return
        // value.
        owner.loadingDialog.dismiss();
        return super.handleBusinessError(e);
    }

    @Override
    protected void onSuccess(SimpleUserInfo simpleUserInfo) {
        owner.userInfo = simpleUserInfo;
        ApiFactory.getInstance().getMicApi().getSummonFansInfo(owner.liveId, owner.targetUserId).compose(ApiTransformers.bindToActivity(owner.activity)).subscribe(new SummonInfoCallback(this));
    }
}
