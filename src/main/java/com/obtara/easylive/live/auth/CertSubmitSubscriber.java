/*
 * Reacts to submitted auth info. The loading dialog is always hidden first. A code of 0 moves on
 * to the camera permission request, and -1 shows the server message as a long toast.
 */
package com.obtara.easylive.live.auth;

import com.obtara.easylive.api.ApiCallback;
import com.obtara.easylive.model.auth.CertInfo;
import com.obtara.easylive.utils.ToastUtil;

class CertSubmitSubscriber extends ApiCallback<CertInfo> {
    final ZhimaAuthActivity activity;

    CertSubmitSubscriber(ZhimaAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CertInfo data) {
        activity.hideLoadingDialog();
        if (data == null) {
            return;
        }

        // A null body stops above; codes other than 0 and -1 do nothing.
        if (data.getCode() == 0) {
            activity.requestCameraPermission();
        } else if (data.getCode() == -1) {
            ToastUtil.showLong(data.getMsg());
        }
    }
}
