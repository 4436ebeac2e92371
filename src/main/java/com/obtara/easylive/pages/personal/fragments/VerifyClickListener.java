/*
 * Drives the verify step's single action button from the fragment's codeSent flag.
 */
package com.obtara.easylive.pages.personal.fragments;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class VerifyClickListener implements View.OnClickListener {
	
	final BindPhoneStepVerifyFragment fragment;
	
	VerifyClickListener(BindPhoneStepVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Until a code has been sent, a tap sends one; after that, a tap submits the entered code.
		// Tracking runs on both paths.
		if (fragment.codeSent) {
			fragment.submitCode();
		} else {
			fragment.sendCode();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
