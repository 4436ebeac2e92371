/*
 * The dialog's number and code are checked in order: empty number, malformed number, then empty
 * code. The first problem stops the click with a toast. Only when all three checks pass is
 * bindFirstPhone called through the broadcast API. On success the fragment's countdown is stopped,
 * the bound number is stored in the session and the dialog is dismissed.
 */
package com.obtara.easylive.special;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tortavio.R;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;

/**
 * OK button of the eula phone dialog: binds the typed number with the typed code.
 */
class BindPhoneClickListener implements View.OnClickListener {

    private final EulaDialogHelper.AuthPhoneDialogFragment fragment;
    private final TextView phoneView;
    private final EditText codeView;

    BindPhoneClickListener(EulaDialogHelper.AuthPhoneDialogFragment fragment, TextView phoneView, EditText codeView) {
        this.fragment = fragment;
        this.phoneView = phoneView;
        this.codeView = codeView;
    }

    @Override
    public void onClick(View v) {
        String phone = phoneView.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortResId(R.string.el_register_phone_error_null);
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showShortResId(R.string.el_register_phone_error);
            return;
        }
        String code = codeView.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortResId(R.string.el_register_code_error_null);
            return;
        }
        ResultObserver<String> observer = new ResultObserver<String>() {
            @Override
            public void onSuccess(String boundPhone) {
                // Removes queued what-101 messages from the countdown handler, so no countdown
                // step runs after the bind succeeds.
                fragment.countDownHandler.removeMessages(101);
                ToastUtils.showShortResId(R.string.el_personal_set_phone_succ);
                // Stores the value the server returned, not the typed phone string.
                UserSession.getInstance().updatePhone(boundPhone);
                fragment.dismiss();
            }
        };
        observer.enableErrorToast();
        ApiFactory.getInstance().getBroadcastApi().bindFirstPhone(phone, code)
                .compose(ApiTransformers.forActivity(fragment.getActivity()))
                .subscribe(observer);
    }
}
