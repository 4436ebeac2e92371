/*
 * Handles the set-phone reply for the verify step, where the string response carries the phone
 * number to store and display.
 */
package com.obtara.easylive.pages.personal.fragments;

import com.android.volley.error.VolleyError;
import com.obtara.easylive.R;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.net.callback.ApiCallback;
import com.obtara.easylive.utils.ToastUtil;

class SetPhoneTextCallback extends ApiCallback<String> {
	
	final BindPhoneStepVerifyFragment fragment;
	
	SetPhoneTextCallback(BindPhoneStepVerifyFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(String response, VolleyError error) {
		fragment.dismissLoading();
		if (error != null) {
			ToastUtil.showShort(error.getMessage());
			// An error clears the entered code, and the message text is shown with no special case
			// for a lost connection.
			fragment.codeInput.setText("");
		} else {
			ToastUtil.showShort(R.string.el_personal_set_phone_succ);
			// The returned string is saved to the user session first and then passed to
			// showBoundPhone.
			UserSession.getInstance().setPhone(response);
			fragment.showBoundPhone(response);
		}
	}
}
