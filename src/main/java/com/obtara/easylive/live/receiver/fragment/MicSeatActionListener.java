/*
 * Turns the mic panel's agree, reject and cancel actions into server requests for the fragment's
 * current session and anchor. Agree and reject name the applicant's user id, while cancel names
 * the signed-in user. Each request is bound to the fragment, and its result goes to a callback
 * built with this listener, which for reject also receives the user.
 */
package com.obtara.easylive.live.receiver.fragment;

import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.live.publisher.view.MicConnectHelper;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.special.global.UserSession;

/**
 * The mic panel's application rows: the manager agrees to or rejects an applicant, a viewer
 * cancels their own application.
 */
class MicSeatActionListener implements MicConnectHelper.SeatActionListener {
    final LiveAudioPartyFragment fragment;

    MicSeatActionListener(LiveAudioPartyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAgree(MCUser user) {
        // Reads the session when the call is made, so the fragment must already hold one before
        // any row action.
        ApiFactory.getInstance().getMainApi().acceptMultiLive(fragment.getSessionInfo().getSessionid(), fragment.getSessionInfo().getAnchorid(), user.userid)
                .compose(ApiTransformers.bindFragment(fragment))
                .subscribe(new AgreeApplyCallback(this));
    }

    @Override
    public void onReject(MCUser user) {
        ApiFactory.getInstance().getMainApi().endMultiLive(fragment.getSessionInfo().getSessionid(), fragment.getSessionInfo().getAnchorid(), user.userid)
                .compose(ApiTransformers.bindFragment(fragment))
                .subscribe(new RejectApplyCallback(this, user));
    }

    @Override
    public void onCancel() {
        // Cancel needs no row user, because the request concerns the current user's own
        // application.
        ApiFactory.getInstance().getMainApi().cancelMultiLiveRequest(fragment.getSessionInfo().getSessionid(), fragment.getSessionInfo().getAnchorid(), UserSession.getCurrentUserInfo().getUserId())
                .compose(ApiTransformers.bindFragment(fragment))
                .subscribe(new CancelApplyCallback(this));
    }
}
