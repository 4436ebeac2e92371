/*
 * Abstract live-room fragment layer that adds user cards, follow and share requests, the song list
 * entry and small lottery awards on top of IntermediaryFloatLayerFragment. Clicking a user opens a
 * NoticeDialog wired to UserCardActions, and the callbacks for its requests reach back into this
 * fragment for its session, activity and chat helper. Most entry points return early when
 * getSessionInfo() is null, and follow or song actions first ask the user to log in.
 */
package com.obtara.easylive.special.live;

import com.tortavio.R;
import com.obtara.easylive.api.ApiManager2;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.pk2.ContendHeadlineController;
import com.obtara.easylive.live.song.activitys.SongedListActivity;
import com.obtara.easylive.live.view.NoticeDialog;
import com.obtara.easylive.live.websocket.model.LotterySmallAwardMsg;
import com.obtara.easylive.live.websocket.model.RedPacketMsg;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.special.live.listener.UserCardListener;
import com.obtara.easylive.utils.ListUtils;
import com.obtara.easylive.utils.ToastUtil;
import com.obtara.easylive.utils.UmengAnalytics;

public abstract class IntermediaryFloatLayoutParentFragment extends IntermediaryFloatLayerFragment implements UserCardListener {
    /**
     * Created with the fragment and kept for its lifetime; onEvent forwards every event here.
     */
    private final CardListener cardListener = new CardListener(this);


    @Override
    protected void initChatHelper() {
        // The controller is created only once; if there is no session info yet, it gets live type
        // 0.
        if (chatHelper == null) {
            chatHelper = new ContendHeadlineController(this, getSessionInfo() == null ? 0 : getSessionInfo().getLivetype());
        }
    }

    @Override
    public void onRedPacket2(RedPacketMsg redPacketMsg) {

    }


    /**
     * Callers must make sure getSessionInfo() is non-null, because the anchor id is read without a
     * check. The broadcast always carries state 1.
     */
    public void onFollowSuccess() {
        ToastUtil.showShort("关注成功！");
        liveActivity.setFollowed(true);
        refreshFollowView();
        BroadcastSender.sendFollowChangeBroadcast(getSessionInfo().getAnchorid(), 1);
    }


    @Override
    protected void showUserCard(int actionFlags, int userID, boolean isFollowed, boolean isBlocked) {
        if (getSessionInfo() == null) {
            return;
        }
        if (66 == actionFlags) { // flag 66 opens no user card
            return;
        }
        // A new dialog is built on each call, with the admin-style flag true only when getRole()
        // returns 1, and its actions go to a fresh UserCardActions bound to this fragment.
        noticeDialog = new NoticeDialog(liveActivity, userID, isFollowed, isBlocked, getRole() == 1,
                new UserCardActions(this));
        // The dialog enters PK mode only when a PK controller exists and reports isPking().
        noticeDialog.setPkMode(pkController != null && pkController.isPking());
        if (UserSession.isAdmin(getOwnerId())) {// this condition must before the next
            userRole = 1;
        } else if (chatHelper.isAdmin(String.valueOf(UserSession.getCurrentUser().getUserId()))) {
            userRole = 2;
        } else {
            userRole = 3;
        }
        showNotice(actionFlags);
    }

    @Override
    public void onFollowClick() {
        requestFollow();
    }


    @Override
    public void onSongClick() {
        if (getSessionInfo() == null) return;
        // Picking a song needs a logged-in user; otherwise only the login dialog shows.
        if (!UserSession.hasLogin()) {
            showLoginDialog();
            return;
        }
        UmengAnalytics.onEvent(liveActivity, "直播_点歌");

        SongedListActivity.start(liveActivity, 3
                , getSessionInfo().getSessionid(), getOwnerId(), 0, 1);
    }


    public void requestFollow() {
        if (!UserSession.isLoggedIn()) {
            showLoginDialog();
            return;
        }
        if (getSessionInfo() != null) {
            // The follow targets the current session's anchor; with no session info nothing is
            // sent and no message appears.
            ApiManager2.getInstance().getRelationApi().follow(this, getSessionInfo().getAnchorid(), getSessionInfo().getSessionid(),
                    new AttentionCallback(this).build());
        }
    }


    /**
     * followState is 1 when the current user follows the anchor and 2 otherwise. getSessionInfo()
     * must be non-null. ShareInfoCallback hides the progress in every outcome.
     */
    public void requestFollowState(final boolean isFollowed) {
        if (!UserSession.hasLogin()) {
            showLoginDialog();
            return;
        }
        int followState = UserSession.isFollowing(getSessionInfo().getAnchorid()) ? 1 : 2;
        showProgress();
        // ShareInfoCallback parses the reply as a ShareWord and opens the share flow from it.
        ApiManager2.getInstance().getRoomApi().sendFollowState(this, followState,
                getSessionInfo().getSessionid(), getSessionInfo().getAnchorid(), getRole(), new ShareInfoCallback(this));
    }

    public abstract String getUmengEvent();


    @Override
    public void onLotterySmallAward(LotterySmallAwardMsg msg) {
        // Messages that ListUtils reports as invalid are ignored.
        if (!ListUtils.isValid(msg)) {
            return;
        }
        // The award view and the chat line appear only when the award belongs to the current user.
        if (msg.userid == UserSession.getCurrentUser().getUserId()) {
            lotteryAwardView.showAward(msg.headphoto, msg.nickname, msg.level, msg.coins);

            if (chatHelper != null) {
                chatHelper.addChatMessage(newChatMessage(getString(R.string.el_lottery_small_award_msg_chat, msg.nickname, msg.level, msg.coins)));
            }
        }
    }

    @Override
    public <T> boolean onEvent(int what, T data) {
        return cardListener.onEvent(what, data);
    }


    /**
     * For example, with an event prefix P, true gives P_关注 and false gives P_取消关注.
     */
    String buildEventName(boolean follow) {
        String subfix = follow ? "_关注" : "_取消关注";
        return getEventPrefix() + subfix;
    }

    /**
     * By default a follow made from a user card is reported as a follow-change broadcast with
     * state 1; subclasses may override this.
     */
    protected void reportFollow(int userId) {
        BroadcastSender.sendFollowChangeBroadcast(userId, 1);
    }

    protected boolean isFloatEnabled() {
        return true;
    }

}
