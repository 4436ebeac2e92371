/*
 * Fills the notice edit dialog from the server's stored notice. When ListUtils reports the notice
 * as non-empty, it writes the title and content into the two edit fields and copies them into
 * UserSession as the current draft. Otherwise the fields and the draft are left as they were.
 */
package com.obtara.easylive.live.receiver.dialog;

import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.model.AudioPartyNotice;
import com.obtara.easylive.utils.ListUtils;
import com.obtara.easylive.special.global.UserSession;

class AudioPartyNoticeEditLoadCallback extends ApiSubscriber<AudioPartyNotice> {
    final AudioPartyNoticeEditDialog dialog;

    AudioPartyNoticeEditLoadCallback(AudioPartyNoticeEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(AudioPartyNotice notice) {
        if (ListUtils.isNotEmpty(notice)) {
            this.dialog.titleEdit.setText(notice.getNoticetitle());
            // The cursor is set from the field's text after setText, so it lands at the end of
            // what was actually shown.
            this.dialog.titleEdit.setSelection(this.dialog.titleEdit.getText().toString().length());
            this.dialog.contentEdit.setText(notice.getNotice());
            this.dialog.contentEdit.setSelection(this.dialog.contentEdit.getText().toString().length());

            // The UserSession copy keeps the draft consistent with the fields, for the preview
            // path that reads from it.
            UserSession.getInstance().setToken(notice.getNoticetitle());
            UserSession.getInstance().setUserName(notice.getNotice());
        }
    }
}
