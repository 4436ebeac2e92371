/*
 * Handles the reply to a follow request made from a user card. It does nothing on error or when
 * the host has no live activity; otherwise it marks the dialog as followed and reports the follow.
 */
package com.obtara.easylive.special.live;

import com.android.volley.error.VolleyError;
import com.obtara.easylive.live.view.NoticeDialog;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.net.callback.ApiCallback;
import com.obtara.easylive.utils.ToastUtil;

class FollowCallback extends ApiCallback<String> {
    final UserCardActions actions;
    final NoticeDialog dialog;
    final SimpleUserInfo info;

    FollowCallback(UserCardActions actions, NoticeDialog dialog, SimpleUserInfo info) {
        this.actions = actions;
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public void onResult(String item, VolleyError error) {
        if (error != null || actions.host.getLiveActivity() == null) {
            return;
        }

        ToastUtil.showShort("关注成功！");
        dialog.setFollowed(true);
        // Following the room owner also updates the activity's followed flag and the follow
        // control, which a follow of another viewer leaves alone.
        if (info.getUserId() == actions.host.getOwnerId()) { //It is the owner
            actions.host.getLiveActivity().setFollowed(true);
            actions.host.refreshFollowView();
        }
        // Runs for every followed user; the base reportFollow broadcasts state 1.
        actions.host.reportFollow(info.getUserId());
    }


}
