/*
 * Viewer fragment that adds a paster option to the option items when the logged-in user's id is
 * among the room's admins.
 */
package com.obtara.easylive.special.live.receiver.fragment;

import com.tortavio.R;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.live.receiver.fragment.LiveViewerBaseFragment;
import com.obtara.easylive.model.live.AnchorOptItem;

public class LiveVideoViewerParentFragment extends LiveViewerBaseFragment {
    protected void resetChatMode() {
        if (adminList != null) {
            // Admin ids are compared as strings, so the numeric user id is converted first; a null
            // admin list adds nothing.
            if (adminList.contains(String.valueOf(UserSession.getCurrentUser().getUserId()))) {
                optItems.add(new AnchorOptItem(R.drawable.el_ic_live_room_opt_paster, R.string.el_live_room_opt_paster, clickListener));
            }
        }
    }
}
