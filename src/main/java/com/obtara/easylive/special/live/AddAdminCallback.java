/*
 * Handles the reply to a request that makes a user a room admin: a failure shows the error message
 * as a short toast, and a success shows the add-success string and marks the user card dialog as
 * admin.
 */
package com.obtara.easylive.special.live;

import com.android.volley.error.VolleyError;
import com.tortavio.R;
import com.obtara.easylive.live.view.NoticeDialog;
import com.obtara.easylive.net.callback.ApiCallback;
import com.obtara.easylive.utils.ToastUtil;

class AddAdminCallback extends ApiCallback<String> {
    final UserCardActions actions;
    final NoticeDialog dialog;

    AddAdminCallback(UserCardActions actions, NoticeDialog dialog) {
        this.actions = actions;
        this.dialog = dialog;
    }

    @Override
    public void onResult(String item, VolleyError error) {
        if (error != null) {
            ToastUtil.showShort(error.getMessage());
            return;
        }
        ToastUtil.showShort(R.string.el_admin_add_succ);
        dialog.setAdmin(true);
    }
}
