/*
 * The typed number is checked the same way the bind button checks it, with a toast for an empty or
 * a malformed number. Only a valid number is handed to the fragment's requestCode. The branches
 * exclude each other, so one tap gives either one toast or one code request, never both.
 */
package com.obtara.easylive.special;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tortavio.R;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;

/**
 * "Get code" button of the eula phone dialog: asks for a code once the typed number is valid.
 */
class PhoneNextClickListener implements View.OnClickListener {

    private final EulaDialogHelper.AuthPhoneDialogFragment fragment;
    private final TextView phoneView;

    PhoneNextClickListener(EulaDialogHelper.AuthPhoneDialogFragment fragment, TextView phoneView) {
        this.fragment = fragment;
        this.phoneView = phoneView;
    }

    @Override
    public void onClick(View v) {
        String phone = phoneView.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortResId(R.string.el_register_phone_error_null);
        } else if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showShortResId(R.string.el_register_phone_error);
        } else {
            fragment.requestCode(phone);
        }
    }
}
