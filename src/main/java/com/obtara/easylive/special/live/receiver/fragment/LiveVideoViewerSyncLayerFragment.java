/*
 * Extends the viewer base fragment with a sound-preset room option, offered only to users the chat
 * handler reports as admins.
 */
package com.obtara.easylive.special.live.receiver.fragment;

import com.tortavio.R;
import com.obtara.easylive.live.receiver.fragment.LiveViewerBaseFragment;
import com.obtara.easylive.model.live.ELRoomMoreOptItem;
import com.obtara.easylive.special.global.UserSession;

public class LiveVideoViewerSyncLayerFragment extends LiveViewerBaseFragment {

    /**
     * Appends the item to moreOptItemsExtra only when chatMessageHandler exists and lists the
     * current user's id as an admin. Each qualifying call appends another copy, because nothing
     * checks for an existing one.
     */
    protected void addPresetSoundOption() {
        if (chatMessageHandler != null && chatMessageHandler.isAdminUser(String.valueOf(UserSession.getUserInfo().getUserId()))) {
            ELRoomMoreOptItem.Builder builder = new ELRoomMoreOptItem.Builder();
            builder.setImgResourceId(R.drawable.el_ic_live_room_opt_paster);
            builder.setTextResourceId(R.string.el_live_room_opt_sound_preset);
            builder.setListenerWrapper(moreOptClickListener);
            moreOptItemsExtra.add(builder.build());
        }
    }
}
