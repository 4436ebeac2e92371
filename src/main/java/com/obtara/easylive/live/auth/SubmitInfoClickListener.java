/*
 * Click handler that copies the three text fields into the activity's name, phone and idNumber. It
 * then checks them in that order and stops at the first problem, showing a toast and moving focus
 * to that field. Only when all three pass does it call submitAuthInfo.
 */
package com.obtara.easylive.live.auth;

import android.text.TextUtils;
import android.view.View;

import com.tortavio.R;
import com.obtara.easylive.utils.ToastUtil;

class SubmitInfoClickListener implements View.OnClickListener {
    final ZhimaAuthActivity activity;

    SubmitInfoClickListener(ZhimaAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.name = activity.nameEdt.getText().toString();
        activity.phone = activity.phoneEdt.getText().toString();
        activity.idNumber = activity.idEdt.getText().toString();
        if (TextUtils.isEmpty(activity.name)) {
            ToastUtil.showLong(R.string.el_auth_please_input_name);
            activity.nameEdt.requestFocus();
        } else if (TextUtils.isEmpty(activity.phone) || activity.phone.length() != 11) {
            ToastUtil.showLong(R.string.el_auth_please_input_phone);
            activity.phoneEdt.requestFocus();
        } else if (TextUtils.isEmpty(activity.idNumber)) {
            ToastUtil.showLong(R.string.el_auth_please_input_id);
            activity.idEdt.requestFocus();
        } else {
            activity.submitAuthInfo();
        }
    }
}
