/*
 * Receives the user info that checkLiveAuth requests and decides whether the fragment's
 * onLiveAuthPassed runs for the stored view and index. When the server config asks for real-name
 * binding (startlivezmxybind of 1), realname 0 or 3 opens ZhimaAuthActivity with request code 100,
 * 1 fetches the certificate info for CertInfoCallback to judge, and 2 passes at once. Without that
 * setting, the check passes directly. Both success and business error first hide the loading
 * dialog that checkLiveAuth opened.
 */
package com.obtara.easylive.live.receiver.fragment;

import android.view.View;

import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.auth.ZhimaAuthActivity;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.model.auth.CertInfo;
import com.obtara.easylive.special.rx.IoSchedulers;
import com.obtara.easylive.special.rx.MainSchedulers;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

class RealNameCheckCallback extends ResponseObserver<SimpleUserInfo> {
    final LiveViewerBaseFragment fragment;
    final View view;
    final int index;

    RealNameCheckCallback(LiveViewerBaseFragment fragment, View view, int index) {
        this.fragment = fragment;
        this.view = view;
        this.index = index;
    }

    @Override
    protected boolean handleBusinessError(Throwable throwable) {
        fragment.getLiveActivity().hideLoadingDialog();
        return super.handleBusinessError(throwable);
    }

    @Override
    public void onSuccess(SimpleUserInfo userInfo) {
        fragment.getLiveActivity().hideLoadingDialog();
        if (ValidateUtils.isNull(userInfo)) {
            return;
        }

        if (ServerConfigManager.getInstance().getServerConfig().getCountrysafe() != null
                && ServerConfigManager.getInstance().getServerConfig().getCountrysafe().getStartlivezmxybind() == 1) {

            // Any other realname value falls through every branch, and nothing further happens.
            if (userInfo.getRealname() == 0 || userInfo.getRealname() == 3) {
                ZhimaAuthActivity.startForResult(fragment.getLiveActivity(), 100);
            } else if (userInfo.getRealname() == 1) {
                // Runs on the IO scheduler and delivers on the main thread. CertInfoCallback
                // reaches the fragment, view and index through this object.
                Observable obs = ApiFactory.getInstance().getPKService().fetchCertInfo()
                        .subscribeOn(IoSchedulers.io())
                        .observeOn(MainSchedulers.mainThread());
                ResultObserver<CertInfo> subscriber = new CertInfoCallback(this);
                subscriber.setShowErrorToast(true);
                obs.subscribe(subscriber);
            } else if (userInfo.getRealname() == 2) {
                fragment.onLiveAuthPassed(view, index);
            }
        } else {
            fragment.onLiveAuthPassed(view, index);
        }
    }
}
