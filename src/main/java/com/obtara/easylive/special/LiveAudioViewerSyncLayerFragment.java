/*
 * Base for the viewer side of audio rooms. It adds a sound preset menu option for admins only and
 * reports mic-up clicks.
 */
package com.obtara.easylive.special;

import com.tortavio.R;
import com.obtara.easylive.live.receiver.fragment.LiveViewerBaseFragment;
import com.obtara.easylive.model.live.ELRoomMoreOptItem;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.report.ReportPageHelper;
import com.obtara.easylive.statistics.model.ELActionNodeReport;

public abstract class LiveAudioViewerSyncLayerFragment extends LiveViewerBaseFragment {

    protected void addSoundPresetOption() {
        // The option is added only when chatMessageHandler exists and counts the current user's id
        // as an admin. It goes into moreOptItemsExtra and uses the shared moreOptClickListener.
        if (chatMessageHandler != null && chatMessageHandler.isAdminUser(String.valueOf(UserSession.getUserInfo().getUserId()))) {
            ELRoomMoreOptItem.Builder builder = new ELRoomMoreOptItem.Builder();
            builder.setImgResourceId(R.drawable.el_ic_live_room_opt_paster);
            builder.setTextResourceId(R.string.el_live_room_opt_sound_preset);
            builder.setListenerWrapper(moreOptClickListener);
            moreOptItemsExtra.add(builder.build());
        }
    }

    protected void reportMicUpClick() {
        ELActionNodeReport.reportClick(ReportPageHelper.getPageNodeName(getContext()), "点击上麦", ReportPageHelper.getReportParams(this));
    }

}
