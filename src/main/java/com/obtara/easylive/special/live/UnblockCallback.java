/*
 * Handles the reply to an unblock request from a user card. Errors return with no message, while a
 * success shows a long toast, marks the dialog as not blocked and broadcasts state 0 for the user.
 */
package com.obtara.easylive.special.live;

import com.android.volley.error.VolleyError;
import com.obtara.easylive.live.view.NoticeDialog;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.net.callback.ApiCallback;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.utils.ToastUtil;

class UnblockCallback extends ApiCallback<String> {
    final UserCardActions actions;
    final NoticeDialog dialog;
    final SimpleUserInfo info;

    UnblockCallback(UserCardActions actions, NoticeDialog dialog, SimpleUserInfo info) {
        this.actions = actions;
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public void onResult(String item, VolleyError error) {
        if (error != null) {
            return;
        }
        ToastUtil.showLong("解除拉黑成功");
        // Unlike a block, this leaves the dialog's followed state unchanged.
        dialog.setBlocked(false);
        BroadcastSender.sendFollowChangeBroadcast(info.getUserId(), 0);
    }
}
