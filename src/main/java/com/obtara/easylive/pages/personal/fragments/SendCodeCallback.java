/*
 * Handles the reply to the first send-code request from the verify step, either restoring the send
 * view or starting the countdown.
 */
package com.obtara.easylive.pages.personal.fragments;

import com.android.volley.error.NoConnectionError;
import com.android.volley.error.VolleyError;
import com.obtara.easylive.R;
import com.obtara.easylive.model.personal.BindPhoneInfo;
import com.obtara.easylive.net.callback.ApiCallback;
import com.obtara.easylive.utils.ToastUtil;

class SendCodeCallback extends ApiCallback<BindPhoneInfo> {
	
	final BindPhoneStepVerifyFragment fragment;
	
	SendCodeCallback(BindPhoneStepVerifyFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(BindPhoneInfo response, VolleyError error) {
		fragment.dismissLoading();
		if (error != null) {
			// After an error the send view is re-enabled and recolored red, so another send
			// attempt is possible.
			fragment.sendCodeView.setClickable(true);
			fragment.sendCodeView.setTextColor(fragment.getResources().getColor(R.color.el_base_red_text_color));
			if (error instanceof NoConnectionError) {
				ToastUtil.showShort(R.string.el_net_error);
			} else {
				ToastUtil.showShort(error.getMessage());
			}
		} else {
			// countdownSeconds must hold 60 before startCountdown runs, because the countdown
			// starts from that field.
			fragment.countdownSeconds = 60;
			fragment.startCountdown();
			ToastUtil.showShort(R.string.el_register_step_getcode_succ);
		}
	}
}
