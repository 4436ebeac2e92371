/*
 * Writes the fetched room notice into AudioPartyNoticeDialog. The notice counts as absent when
 * ListUtils reports it empty or when its content is empty; then emptyView is shown and the title
 * and content views keep their previous text.
 */
package com.obtara.easylive.live.receiver.dialog;

import android.view.View;

import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.model.AudioPartyNotice;
import com.obtara.easylive.utils.ListUtils;
import com.obtara.easylive.utils.StringUtil;

class AudioPartyNoticeLoadCallback extends ApiSubscriber<AudioPartyNotice> {
    final AudioPartyNoticeDialog dialog;

    AudioPartyNoticeLoadCallback(AudioPartyNoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(AudioPartyNotice notice) {
        // A notice with a title but empty content still counts as absent.
        if (ListUtils.isEmpty(notice) || StringUtil.isEmpty(notice.getNotice())) {

            this.dialog.emptyView.setVisibility(View.VISIBLE);
        } else {
            // emptyView is hidden explicitly, so a dialog that earlier showed the empty state
            // switches back cleanly.
            this.dialog.emptyView.setVisibility(View.GONE);
            this.dialog.titleView.setText(notice.getNoticetitle());
            this.dialog.contentView.setText(notice.getNotice());
        }
    }
}
