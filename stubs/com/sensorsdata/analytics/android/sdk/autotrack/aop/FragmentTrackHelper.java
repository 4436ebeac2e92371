package com.sensorsdata.analytics.android.sdk.autotrack.aop;

import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the Sensors Analytics SDK's FragmentTrackHelper under its older package: hands on to the served
 * com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.
 */
public class FragmentTrackHelper {

    public static void onFragmentViewCreated(Object object, View rootView, Bundle bundle) {
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.onFragmentViewCreated(object, rootView, bundle);
    }

    public static void trackFragmentResume(Object object) {
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackFragmentResume(object);
    }

    public static void trackFragmentPause(Object object) {
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackFragmentPause(object);
    }

    public static void trackFragmentSetUserVisibleHint(Object object, boolean isVisibleToUser) {
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(object, isVisibleToUser);
    }

    public static void trackOnHiddenChanged(Object object, boolean hidden) {
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackOnHiddenChanged(object, hidden);
    }
}
