/*
 * Finishes the second step of the live-entry check. The certificate info from the room API either
 * admits the viewer or shows the server's message in a dialog. Admission goes through the
 * fragment, view and index held by the AuthCheckCallback that was passed in.
 */
package com.obtara.easylive.live.receiver.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.model.auth.CertInfo;
import com.obtara.easylive.utils.EmptyUtils;

public class CertCheckCallback extends ApiSubscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AuthCheckCallback authCallback;

    CertCheckCallback(AuthCheckCallback callback) {
        authCallback = callback;
    }

    @Override
    public void onSuccess(Object o) {

        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 13400, new Class[]{Object.class}, Void.TYPE).isSupported)
            return;

        handleCertInfo((CertInfo) o);
    }

    public void handleCertInfo(CertInfo info) {

        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 13399, new Class[]{CertInfo.class}, Void.TYPE).isSupported)
            return;

        if (EmptyUtils.isNull(info))
            return;

        // Only an iscanlive of 1 admits the viewer. A null info returns silently, and every other
        // value shows info.getMsg() with an empty second argument.
        if (info.getIscanlive() == 1) {
            authCallback.fragment.onLiveAuthPassed(authCallback.view, authCallback.index);
            return;
        }

        LiveDialogs.showMessage(authCallback.fragment.getActivity(), info.getMsg(), "");
    }
}
