/*
 * Link span for privacy policy text: a tap opens the privacy policy web page in BrowserActivity,
 * using the login fragment's activity as context, then records the click with the Sensors Data
 * auto-track helper.
 */
package com.obtara.easylive.pages.register.fragments;

import android.text.style.ClickableSpan;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.special.global.BrowserActivity;

class PrivacyPolicySpan extends ClickableSpan {
    final ELNormalLoginFragment fragment;

    PrivacyPolicySpan(ELNormalLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        BrowserActivity.open(fragment.activity,"https://site.example/app/privacyPolicy.html?wScratch=1");
        // Tracking runs after the browser is opened.
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }
}
