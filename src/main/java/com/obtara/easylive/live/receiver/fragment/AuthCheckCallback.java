/*
 * Handles the user-info response that is fetched before a viewer joins a live action. On both
 * success and business error it hides the live activity's loading dialog. It then uses the server
 * config and the user's realname value to choose one path: let the viewer in, open
 * ZhimaAuthActivity, or send a second certificate request. The fragment, view and index captured
 * at construction are passed unchanged to fragment.onLiveAuthPassed. CertCheckCallback reads them
 * from this object's fields when its request finishes.
 */
package com.obtara.easylive.live.receiver.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.auth.ZhimaAuthActivity;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.special.rx.IoScheduler;
import com.obtara.easylive.special.rx.MainThreadScheduler;
import com.obtara.easylive.utils.EmptyUtils;

public class AuthCheckCallback extends ResponseObserver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These fields are package-private so that CertCheckCallback can read the same fragment, view
     * and index after the certificate request.
     */
    final LiveViewerBaseFragment fragment;
    final View view;
    final int index;
    AuthCheckCallback(LiveViewerBaseFragment fragment, View view, int index) {
        this.fragment = fragment;
        this.view = view;
        this.index = index;
    }

    @Override
    public void onSuccess(Object o) {
        // When a Robust patch supports the call, the patch replaces the body and nothing below
        // runs. Otherwise the response is cast to SimpleUserInfo, and a null response reaches
        // checkRealName's null check.
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 13398, new Class[]{Object.class}, Void.TYPE).isSupported)
            return;

        checkRealName((SimpleUserInfo) o);
    }

    @Override
    protected boolean handleBusinessError(Throwable throwable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13397, new Class[]{Throwable.class}, Boolean.TYPE);
        if(result.isSupported){
            return (Boolean) result.result;
        }
        //请求失败，则隐藏等待提示
        fragment.getLiveActivity().hideLoadingDialog();
        // Once the dialog is hidden, the base ResponseObserver decides how the error is treated.
        return super.handleBusinessError(throwable);
    }


    public void checkRealName(SimpleUserInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 13396, new Class[]{SimpleUserInfo.class}, Void.TYPE).isSupported)
            return;
        //请求成功，则隐藏等待提示
        fragment.getLiveActivity().hideLoadingDialog();

        // A null info returns after the dialog is hidden, so no auth outcome fires.
        if (EmptyUtils.isNull(info)) {
            return;
        }
        // The gate applies only when countrysafe is present and startlivezmxybind equals 1. A
        // missing countrysafe or any other value lets the viewer straight through.
        if (ServerConfigManager.getInstance().getServerConfig().getCountrysafe() != null && ServerConfigManager.getInstance().getServerConfig().getCountrysafe().getStartlivezmxybind() == 1) {
            // A realname of 0 or 3 opens ZhimaAuthActivity for a result with code 100, 1 starts
            // the certificate lookup and 2 admits the viewer. Any other value does nothing.
            if (info.getRealname() == 0 ||
                    info.getRealname() == 3) {
                ZhimaAuthActivity.startForResult(fragment.getLiveActivity(), 100);
            } else if (info.getRealname() == 1) {
                // The request runs on the IO scheduler and delivers on the main thread, because
                // CertCheckCallback touches the fragment and may show a dialog.
                ApiManager.getInstance().getRoomApi().getCertInfo()
                        .subscribeOn(IoScheduler.getIoScheduler())
                        .observeOn(MainThreadScheduler.getMainThreadScheduler())
                        .subscribe(new CertCheckCallback(this).setShowToast(true));
            } else if (info.getRealname() == 2) {
                //允许进入
                fragment.onLiveAuthPassed(view, index);
            }
        } else {
            fragment.onLiveAuthPassed(view, index);
        }
    }
}
