/*
 * Keeps one shared instance holding a weak-keyed map from activity to a list of objects, so an
 * entry also goes once its activity is garbage collected; unregister drops it at once, under the
 * instance lock.
 */
package com.obtara.easylive.special.manager;

import android.app.Activity;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Listeners kept per activity, dropped together when the activity unregisters.
 */
public class ActivityListenerManager {

    private static final ActivityListenerManager INSTANCE = new ActivityListenerManager();

    private final Map<Activity, List<Object>> listeners = new WeakHashMap<>();

    public static ActivityListenerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void unregister(Activity activity) {
        listeners.remove(activity);
    }
}
