/*
 * Handles a click on a live session entry. It reports the event to analytics when an event id is
 * set, finds the hosting Activity from the view's context, and opens the session list at the
 * stored position. It then records the click with Sensors Data. Instances come only from create,
 * which fixes the list and position at construction.
 */
package com.obtara.easylive.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.badge.LiveLauncher;
import com.obtara.easylive.model.SessionInfo;

import java.util.List;

public class LiveSessionClickListener implements View.OnClickListener {
    private final List<SessionInfo> sessions;
    private int position;
    private final String eventId;

    private LiveSessionClickListener(String eventId, List<SessionInfo> sessions, int position) {
        this.eventId = eventId;
        this.sessions = sessions;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (eventId != null) {
            AnalyticsHelper.onEvent(v.getContext(), eventId);
        }
        LiveLauncher.launchListAt(findActivity(v.getContext()), sessions, eventId, position, "helloLiveclicklistener", "");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Unwraps nested ContextWrappers until an Activity turns up; a chain ending in a non-wrapper,
     * such as an Application's base context, throws instead.
     */
    private Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("The View's Context is not an Activity.");
    }

    public static LiveSessionClickListener create(String eventId, List<SessionInfo> sessions, int position) {
        return new LiveSessionClickListener(eventId, sessions, position);
    }
}
