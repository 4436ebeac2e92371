/*
 * Handles the user-info API result for the registration fragment. On success it hides the loading
 * dialog, records the login, syncs the device push token and closes the host activity with
 * RESULT_OK. On failure it hides the dialog and toasts the error message.
 */
package com.obtara.easylive.pages.register.fragments;

import android.app.Activity;

import com.obtara.easylive.api.ApiCallback;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.push.PushManager;
import com.obtara.easylive.special.app.ShareManager;
import com.obtara.easylive.utils.ToastUtil;

class ProfileSubmitCallback extends ApiCallback<BaseUserInfo> {

    final StepUserinfoFragment fragment;

    ProfileSubmitCallback(StepUserinfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseUserInfo response) {
        fragment.dismissLoadingDialog();
        ShareManager.getInstance().onLogin(response);
        PushManager.syncDevicePushToken();
        // getActivity() returns null once the fragment is detached, and then setting the result
        // and finishing are skipped.
        if(fragment.getActivity() != null){
            fragment.getActivity().setResult(Activity.RESULT_OK);
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        fragment.dismissLoadingDialog();
        // A null throwable still dismisses the dialog, but no toast is shown.
        if(throwable != null){
            ToastUtil.showShort(throwable.getMessage());
        }
    }
}
