/*
 * Success handler for saving the room notice: it closes the edit dialog and shows a success toast;
 * the response body is ignored.
 */
package com.obtara.easylive.live.receiver.dialog;

import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.utils.ToastUtil;

class AudioPartyNoticeSaveCallback extends ApiSubscriber<Object> {
    final AudioPartyNoticeEditDialog dialog;

    AudioPartyNoticeSaveCallback(AudioPartyNoticeEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object o) {
        // Dismissing only on success keeps the editor open with the user's text when the request
        // fails.
        this.dialog.dismiss();
        ToastUtil.showLong((CharSequence) "设置成功！");
    }
}
