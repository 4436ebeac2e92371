/*
 * Handles the certificate-info response that ManualAuthClickListener requests. It hides the
 * loading dialog and copies the name, phone, cert number and status into a Bundle, along with the
 * activity's firstAuthThenPublish flag. It then opens the manual auth screen for a result.
 */
package com.obtara.easylive.live.auth;

import android.os.Bundle;

import com.obtara.easylive.api.ApiCallback;
import com.obtara.easylive.model.auth.CertInfo;

class CertInfoSubscriber extends ApiCallback<CertInfo> {
    final ManualAuthClickListener clickListener;

    CertInfoSubscriber(ManualAuthClickListener _clickListener) {
        clickListener = _clickListener;
    }

    @Override
    public void onSuccess(CertInfo data) {
        clickListener.activity.hideLoadingDialog();
        String certName = data.getName();
        String certPhone = data.getPhone();
        String certId = data.getCertno();
        Bundle bundle = new Bundle();
        bundle.putString("name", certName);
        bundle.putString("phone", certPhone);
        bundle.putString("card", certId);
        bundle.putInt("status", data.getStatus());
        bundle.putBoolean("first_auth_then_publish", clickListener.activity.firstAuthThenPublish);
        // The result comes back to the activity under request code 10032.
        ZhimaAuthManActivity.startForResult(clickListener.activity, 10032, bundle);
    }
}
