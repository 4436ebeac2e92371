/*
 * Validates the typed phone number when the next button is tapped and decides whether to request a
 * bind code at once. The input text is first copied into the fragment's phoneNumber, so later
 * calls on the fragment read the current value.
 */
package com.obtara.easylive.pages.personal.fragments;

import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.R;
import com.obtara.easylive.utils.ListUtils;
import com.obtara.easylive.utils.StringUtil;
import com.obtara.easylive.utils.ToastUtil;

class PhoneNextClickListener implements View.OnClickListener {
	
	final BindPhoneStepPhoneFragment fragment;
	
	PhoneNextClickListener(BindPhoneStepPhoneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		fragment.phoneNumber = fragment.phoneInput.getText().toString();
		// Checks run in order: empty input, then format. Either failure shows a toast and stops
		// there.
		if (TextUtils.isEmpty(fragment.phoneNumber)) {
			ToastUtil.showShort(R.string.el_register_phone_error_null);
		} else if (!StringUtil.isPhoneNumber(fragment.phoneNumber)) {
			ToastUtil.showShort(R.string.el_register_phone_error);
		} else if (StringUtil.isEmpty(fragment.boundPhone)) {
			// With no bound phone, a non-empty savedPhones list shows the conflict dialog instead
			// of requesting a code.
			if (ListUtils.isEmpty(fragment.savedPhones)) {
				fragment.requestBindCode();
			} else {
				fragment.showPhoneConflictDialog();
			}
		} else if (StringUtil.isNotEmpty(fragment.boundPhone)) {
			fragment.requestBindCode();
		}
		// The click is tracked after every branch, including validation failures.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
	
	
}
