/*
 * Carries out the actions chosen on a user card for the host fragment: follow or unfollow, mute,
 * report, block or unblock, granting or removing admin, and @-mention. Each server request gets a
 * matching callback that holds this object, the dialog and, where needed, the user info, so the
 * reply can update the dialog and the host. Mute and report act directly and use no callback from
 * this class.
 */
package com.obtara.easylive.special.live;

import com.obtara.easylive.api.ApiManager2;
import com.obtara.easylive.live.pk2.LiveStateManager;
import com.obtara.easylive.live.view.NoticeDialog;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.special.util.UserCardLauncher;
import com.obtara.easylive.utils.UmengAnalytics;

class UserCardActions implements NoticeDialog.ActionListener {
    final IntermediaryFloatLayoutParentFragment host;

    UserCardActions(IntermediaryFloatLayoutParentFragment host) {
        this.host = host;
    }

    @Override
    public void onFollowToggle(NoticeDialog dialog, final SimpleUserInfo userInfo) {
        // A getIsfollow() value of 1 means the user is already followed, so this toggle sends an
        // unfollow; only a follow needs the session id, so missing session info stops only that
        // case.
        if (userInfo == null || host.getLiveActivity() == null
                || (userInfo.getIsfollow() != 1 && host.getSessionInfo() == null)) {
            return;
        }

        // The label names the action about to happen, for example the follow suffix when
        // getIsfollow() is not 1.
        UmengAnalytics.onEventWithLabel(host.getActivity(), "关注用户个人卡片", host.buildEventName(userInfo.getIsfollow() != 1));
        if (userInfo.getIsfollow() != 1) {
            ApiManager2.getInstance().getRelationApi().follow(this, userInfo.getUserId(),
                    host.getSessionInfo().getSessionid(), new FollowCallback(this, dialog, userInfo).build());
        } else {
            // unfollow takes the user id as a string, built here by concatenation.
            ApiManager2.getInstance().getRelationApi().unfollow(this, "" + userInfo.getUserId(), new UnfollowCallback(this, dialog, userInfo).build());
        }
    }

    @Override
    public void onMute(NoticeDialog dialog, SimpleUserInfo userInfo) {
        UmengAnalytics.onEvent(host.getContext(), "禁言");
        LiveStateManager.getInstance().muteUser(String.valueOf(userInfo.getUserId()));
    }

    @Override
    public void onReport(SimpleUserInfo userInfo) {
        if (host.getSessionInfo() == null) {
            return;
        }
        UserCardLauncher launcher = new UserCardLauncher(host.getLiveActivity(), userInfo.getUserId(), host.getSessionInfo().getSessionid());
        launcher.launch();
    }

    @Override
    public void onBlockToggle(boolean isBlocked, NoticeDialog dialog, SimpleUserInfo userInfo) {
        // isBlocked is the dialog's current state, so true sends an unblock and false sends a
        // block.
        if (isBlocked) {
            ApiManager2.getInstance().getRelationApi().unblock(this, userInfo.getUserId(), new UnblockCallback(this, dialog, userInfo));
        } else {
            ApiManager2.getInstance().getRelationApi().block(this, userInfo.getUserId(), new BlockCallback(this, dialog, userInfo));
        }
    }

    @Override
    public void onAdminToggle(NoticeDialog dialog, SimpleUserInfo userInfo) {
        if (host.getSessionInfo() == null) {
            return;
        }
        // Whether the chat helper already lists the user as an admin decides between removing and
        // adding the role.
        if (host.chatHelper.isAdmin(String.valueOf(userInfo.getUserId()))) {
            ApiManager2.getInstance().getRelationApi().removeAdmin(this, userInfo.getUserId(), host.getSessionInfo().getSessionid(),
                    new RemoveAdminCallback(this, dialog));
        } else {
            ApiManager2.getInstance().getRelationApi().addAdmin(this, userInfo.getUserId(), host.getSessionInfo().getSessionid(),
                    new AddAdminCallback(this, dialog));
        }
    }

    @Override
    public void onAtUser(SimpleUserInfo userInfo) {
        // The card closes before the mention is sent with the user's nickname.
        host.noticeDialog.dismiss();
        host.sendAtMessage(userInfo.getNickName());
    }
}
