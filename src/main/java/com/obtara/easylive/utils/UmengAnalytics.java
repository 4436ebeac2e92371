/*
 * Static pass-throughs to AnalyticsHelper for events, page and activity timing, sign-in and an id
 * lookup; nothing is added or checked on the way.
 */
package com.obtara.easylive.utils;

import android.content.Context;

import java.util.Map;

public class UmengAnalytics {

    public static String getOaid() {
        return AnalyticsHelper.getOaid();
    }

    public static void onEvent(Context context, String event) {
        AnalyticsHelper.onEvent(context, event);
    }

    public static void onEvent(Context context, String event, String label) {
        AnalyticsHelper.onEvent(context, event, label);
    }

    public static void onEvent(Context context, String event, Map<String, String> attributes) {
        AnalyticsHelper.onEvent(context, event, attributes);
    }

    /**
     * Makes the same call as the onEvent overload that takes a label.
     */
    public static void onEventWithLabel(Context context, String event, String label) {
        AnalyticsHelper.onEvent(context, event, label);
    }

    /**
     * Makes the same call as the onEvent overload that takes an attribute map.
     */
    public static void onEventWithParams(Context context, String event, Map<String, String> attributes) {
        AnalyticsHelper.onEvent(context, event, attributes);
    }

    public static void onPageStart(Object page) {
        AnalyticsHelper.logPageStartForObject(page);
    }

    public static void onPageEnd(Object page) {
        AnalyticsHelper.logPageEndForObject(page);
    }

    /**
     * onResume and onPause hand the Context to AnalyticsHelper's resume and pause logging.
     */
    public static void onResume(Context context) {
        AnalyticsHelper.logResume(context);
    }

    public static void onPause(Context context) {
        AnalyticsHelper.logPause(context);
    }

    public static void onProfileSignIn(String loginId) {
        AnalyticsHelper.profileSignIn(loginId);
    }

    /**
     * Passes userId to AnalyticsHelper.registerCrashCallback.
     */
    public static void noOpInt(int userId) {
        AnalyticsHelper.registerCrashCallback(userId);
    }
}
