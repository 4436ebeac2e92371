/*
 * Handles the reply to a block request from a user card. A failure returns with no message, while
 * a success updates the dialog, broadcasts the change and kicks the user from the room.
 */
package com.obtara.easylive.special.live;

import com.android.volley.error.VolleyError;
import com.obtara.easylive.live.view.NoticeDialog;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.net.callback.ApiCallback;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.utils.ToastUtil;

class BlockCallback extends ApiCallback<String> {
    final UserCardActions actions;
    final NoticeDialog dialog;
    final SimpleUserInfo info;

    BlockCallback(UserCardActions actions, NoticeDialog dialog, SimpleUserInfo info) {
        this.actions = actions;
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public void onResult(String item, VolleyError error) {
        if (error != null) {
            return;
        }
        ToastUtil.showLong("拉黑成功");
        dialog.setBlocked(true);
        // A blocked user is also shown as not followed.
        dialog.setFollowed(false);
        // This code sends state 4 after a block, 0 after an unblock or unfollow, and 1 after a
        // follow.
        BroadcastSender.sendFollowChangeBroadcast(info.getUserId(), 4);
        actions.host.kickUser(info.getUserId());
    }
}
