/*
 * Enables the registration submit text only while the agreement box is checked. Its color switches
 * between red and gray so that the enabled state is visible.
 */
package com.obtara.easylive.pages.register.fragments;

import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.R;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

    final StepUserinfoFragment fragment;

    AgreementCheckListener(StepUserinfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only clickability and color change, and the view stays shown, so the submit text stays
        // visible but inactive until the box is checked again.
        if (isChecked) {
            fragment.submitText.setClickable(true);
            fragment.submitText.setTextColor(fragment.getResources().getColor(R.color.el_base_red_text_color));
        } else {
            fragment.submitText.setClickable(false);
            fragment.submitText.setTextColor(fragment.getResources().getColor(R.color.el_base_txt_gray4));
        }
        // The tracking call runs after both branches, so every toggle is reported, checked or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
    }
}
