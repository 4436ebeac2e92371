package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

/**
 * Stand-in for the Sensors Analytics SDK's old-path SensorsDataAutoTrackHelper: hands on to the served
 * com.sensorsdata.analytics.android.autotrack.aop helpers and the JS bridge hook, then loads as the WebView would.
 */
public class SensorsDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static void trackDialog(DialogInterface dialogInterface, int whichButton) {
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackDialog(dialogInterface, whichButton);
    }

    public static void trackListView(AdapterView<?> adapterView, View view, int position) {
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
    }

    public static void onFragmentViewCreated(Object object, View rootView, Bundle bundle) {
        FragmentTrackHelper.onFragmentViewCreated(object, rootView, bundle);
    }

    public static void trackFragmentResume(Object object) {
        FragmentTrackHelper.trackFragmentResume(object);
    }

    public static void trackFragmentSetUserVisibleHint(Object object, boolean isVisibleToUser) {
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(object, isVisibleToUser);
    }

    public static void trackOnHiddenChanged(Object object, boolean hidden) {
        FragmentTrackHelper.trackOnHiddenChanged(object, hidden);
    }

    public static void loadUrl2(Object webView, String url) {
        if (webView instanceof View) {
            JSHookAop.loadUrl((View) webView, url);
        }
        if (webView instanceof WebView) {
            ((WebView) webView).loadUrl(url);
        }
    }

    public static void loadData2(Object webView, String data, String mimeType, String encoding) {
        if (webView instanceof View) {
            JSHookAop.loadData((View) webView, data, mimeType, encoding);
        }
        if (webView instanceof WebView) {
            ((WebView) webView).loadData(data, mimeType, encoding);
        }
    }
}
