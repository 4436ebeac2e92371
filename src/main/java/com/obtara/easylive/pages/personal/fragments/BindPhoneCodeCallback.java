/*
 * Handles the reply to a verification-code request made from the phone-entry step. On failure it
 * shows a toast. On success it opens the verify step and hands it the returned BindPhoneInfo under
 * the "bindphoneinfo" key, so that step can read it.
 */
package com.obtara.easylive.pages.personal.fragments;

import android.os.Bundle;

import com.android.volley.error.NoConnectionError;
import com.android.volley.error.VolleyError;
import com.obtara.easylive.R;
import com.obtara.easylive.model.personal.BindPhoneInfo;
import com.obtara.easylive.net.callback.ApiCallback;
import com.obtara.easylive.pages.personal.activity.PersonalBindPhoneActivity;
import com.obtara.easylive.utils.ToastUtil;

class BindPhoneCodeCallback extends ApiCallback<BindPhoneInfo> {
	
	final BindPhoneStepPhoneFragment fragment;
	
	BindPhoneCodeCallback(BindPhoneStepPhoneFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(BindPhoneInfo response, VolleyError error) {
		// Loading is dismissed before the branch, so it goes away on both the error path and the
		// success path.
		fragment.dismissLoading();
		if (error != null) {
			if (error instanceof NoConnectionError) {
				// A missing connection gets a fixed network message, and any other error shows its
				// own message text.
				ToastUtil.showShort(R.string.el_net_error);
			} else {
				ToastUtil.showShort(error.getMessage());
			}
		} else {
			BindPhoneStepVerifyFragment fragment = new BindPhoneStepVerifyFragment();
			Bundle args = new Bundle();
			args.putSerializable("bindphoneinfo", response);
			// this.fragment means the field, because the local named fragment shadows it; the
			// field supplies the host activity.
			PersonalBindPhoneActivity.showFragment(this.fragment.getActivity(), fragment, args);
		}
	}
}
