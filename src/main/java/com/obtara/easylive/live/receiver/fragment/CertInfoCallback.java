/*
 * Checks the certificate reply fetched for RealNameCheckCallback: a live flag of 1 calls the
 * fragment's onLiveAuthPassed with the stored view and index, any other value shows the server
 * message in an alert, and a null reply does nothing.
 */
package com.obtara.easylive.live.receiver.fragment;

import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.model.auth.CertInfo;
import com.obtara.easylive.utils.ValidateUtils;

class CertInfoCallback extends ResultObserver<CertInfo> {
    final RealNameCheckCallback owner;

    CertInfoCallback(RealNameCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(CertInfo certInfo) {
        if (ValidateUtils.isNull(certInfo)) {
            return;
        }

        if (certInfo.getIscanlive() == 1) {
            owner.fragment.onLiveAuthPassed(owner.view, owner.index);
        } else {
            DialogHelper.showAlertDialog(owner.fragment.getActivity(), certInfo.getMsg(), "");
        }
    }
}
