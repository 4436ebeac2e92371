/*
 * Handles the reply to a request that removes a user's room admin role: a failure shows the error
 * message as a short toast, and a success shows the cancel-success string and clears the dialog's
 * admin mark.
 */
package com.obtara.easylive.special.live;

import com.android.volley.error.VolleyError;
import com.tortavio.R;
import com.obtara.easylive.live.view.NoticeDialog;
import com.obtara.easylive.net.callback.ApiCallback;
import com.obtara.easylive.utils.ToastUtil;

class RemoveAdminCallback extends ApiCallback<String> {
    final UserCardActions actions;
    final NoticeDialog dialog;

    RemoveAdminCallback(UserCardActions actions, NoticeDialog dialog) {
        this.actions = actions;
        this.dialog = dialog;
    }

    @Override
    public void onResult(String item, VolleyError error) {
        if (error != null) {
            ToastUtil.showShort(error.getMessage());
            return;
        }
        ToastUtil.showShort(R.string.el_admin_cancel_succ);
        dialog.setAdmin(false);
    }
}
