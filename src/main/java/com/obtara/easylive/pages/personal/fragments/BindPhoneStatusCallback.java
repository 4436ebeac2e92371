/*
 * Handles the reply to a bind-status query from the phone-entry step and routes the user by the
 * returned status. After loading is dismissed, an error becomes a toast. Otherwise status 0 shows
 * a new phone-entry step and status 1 shows the verify step, and each is given the response under
 * "bindphoneinfo".
 */
package com.obtara.easylive.pages.personal.fragments;

import android.os.Bundle;

import com.android.volley.error.NoConnectionError;
import com.android.volley.error.VolleyError;
import com.obtara.easylive.R;
import com.obtara.easylive.model.personal.BindPhoneInfo;
import com.obtara.easylive.net.callback.ApiCallback;
import com.obtara.easylive.pages.personal.activity.PersonalBindPhoneActivity;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.utils.ToastUtil;

class BindPhoneStatusCallback extends ApiCallback<BindPhoneInfo> {
	
	final BindPhoneStepPhoneFragment fragment;
	
	BindPhoneStatusCallback(BindPhoneStepPhoneFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(BindPhoneInfo response, VolleyError error) {
		fragment.dismissLoading();
		if (error != null) {
			if (error instanceof NoConnectionError) {
				ToastUtil.showShort(R.string.el_net_error);
			} else {
				ToastUtil.showShort(error.getMessage());
			}
		} else {
			// the next step depends on the returned status
			ELBaseFragment fragment = null;
			// For example, a response with status 1 builds BindPhoneStepVerifyFragment, which
			// skips phone entry.
			if (response.getStatus() == 0) {
				fragment = new BindPhoneStepPhoneFragment();
			} else if (response.getStatus() == 1) {
				fragment = new BindPhoneStepVerifyFragment();
			}
			Bundle args = new Bundle();
			args.putSerializable("bindphoneinfo", response);
			// this.fragment means the field, not the local declared above, which shadows it; the
			// host activity comes from the phone-step fragment.
			PersonalBindPhoneActivity.showFragment(this.fragment.getActivity(), fragment, args);
		}
	}
}
