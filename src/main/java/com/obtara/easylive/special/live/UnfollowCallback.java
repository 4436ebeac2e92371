/*
 * Handles the reply to an unfollow request from a user card. It stops on error or when the host
 * has no live activity; otherwise it clears the dialog's followed flag and broadcasts state 0.
 */
package com.obtara.easylive.special.live;

import android.view.View;

import com.android.volley.error.VolleyError;
import com.obtara.easylive.live.view.NoticeDialog;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.net.callback.ApiCallback;
import com.obtara.easylive.special.common.BroadcastSender;

class UnfollowCallback extends ApiCallback<String> {
    final UserCardActions actions;
    final NoticeDialog dialog;
    final SimpleUserInfo info;

    UnfollowCallback(UserCardActions actions, NoticeDialog dialog, SimpleUserInfo info) {
        this.actions = actions;
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public void onResult(String item, VolleyError error) {
        if (error != null || actions.host.getLiveActivity() == null) {
            return;
        }

        dialog.setFollowed(false);
        // Unfollowing the room owner also clears the activity's followed flag and shows the
        // attention view again.
        if (info.getUserId() == actions.host.getOwnerId()) {
            actions.host.getLiveActivity().setFollowed(false);
            actions.host.attentionView.setVisibility(View.VISIBLE);
        }
        BroadcastSender.sendFollowChangeBroadcast(info.getUserId(), 0);
    }
}
