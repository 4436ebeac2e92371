/*
 * Handles the reply to a verification code request for PhoneLoginActivity. Either outcome hides
 * the loading dialog and stores the result (null on failure) in activity.registerCode; failures
 * and empty replies raise a toast, a forbidden notice opens a dialog, and a good reply starts a
 * one-second interval that CountdownObserver turns into the resend countdown.
 */
package com.obtara.easylive.pages.register.activitys;

import com.android.volley.error.NetworkError;
import com.obtara.easylive.R;
import com.obtara.easylive.api.ApiCallback;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.model.Forbidden;
import com.obtara.easylive.special.model.RegisterCode;
import com.obtara.easylive.utils.ListUtils;
import com.obtara.easylive.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

class RegisterCodeCallback extends ApiCallback<RegisterCode> {
    final PhoneLoginActivity activity;

    RegisterCodeCallback(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable throwable) {
        activity.hideLoadingDialog();
        activity.registerCode = null;
        // A null throwable shows no toast; network errors get a fixed message, others include the
        // exception message.
        if (throwable != null) {
            if (throwable instanceof NetworkError) {
                ToastUtil.showShort(activity.getString(R.string.el_register_login_net_error));
            } else {
                ToastUtil.showShort(activity.getString(R.string.el_register_login_other_error,
                        throwable.getMessage()));
            }
        }
    }

    @Override
    public void onSuccess(RegisterCode registerCode) {
        activity.hideLoadingDialog();
        // Stored before validation, so an empty reply is also kept on the activity.
        activity.registerCode = registerCode;

        if (ListUtils.isEmpty(registerCode)) {
            ToastUtil.showShort(R.string.el_register_login_server_error);
            return;
        }

        Forbidden forbidden = registerCode.getForbidden();
        if (ListUtils.isNotEmpty(forbidden)) {
            activity.showForbiddenDialog(forbidden.getText(), forbidden.getButton(), forbidden.getUrl());
            return;
        }

        ToastUtil.showShort("验证码发送成功");
        // The interval first fires after one second and keeps emitting until CountdownObserver
        // disposes it at zero; it is subscribed on the io scheduler and passed through
        // ApiTransformers.bindActivity with the activity.
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .compose(ApiTransformers.bindActivity(activity))
                .subscribe(new CountdownObserver(this));
    }
}
