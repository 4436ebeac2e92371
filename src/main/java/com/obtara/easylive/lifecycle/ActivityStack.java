/*
 * Static front over ActivityTracker: it reports the app's activities, the top and current one, and
 * whether the app is in the foreground, finishes activities by name, by class or all at once, and
 * lets callers hear foreground and background changes. Each EventListener is wrapped once in a
 * tracker VisibilityListener, and the pair is kept in LISTENERS so unregister can hand the tracker
 * the same wrapper it was given. Several methods are aliases: add and remove call register and
 * unregister, and isAppForeground, isForeground and isAppActive all return the same tracker value.
 */
package com.obtara.easylive.lifecycle;

import android.app.Activity;

import com.obtara.easylive.permission.ActivityTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityStack {

    /**
     * Only the background callback must be written; the foreground one does nothing by default.
     */
    public interface EventListener {
        void onApplicationInBackground();

        default void onApplicationInForeground() {
        }
    }

    /**
     * Maps each registered listener to the wrapper given to the tracker; keys are matched by the
     * listener's equals and hashCode.
     */
    private static final Map<EventListener, ActivityTracker.VisibilityListener> LISTENERS = new HashMap<>();

    public static void register(final EventListener listener) {
        // A null or already registered listener is ignored, so registering twice never delivers
        // each change twice.
        if (listener == null || LISTENERS.containsKey(listener)) {
            return;
        }
        ActivityTracker.VisibilityListener visibility = new ActivityTracker.VisibilityListener() {
            @Override
            public void onForeground() {
                listener.onApplicationInForeground();
            }

            @Override
            public void onBackground() {
                listener.onApplicationInBackground();
            }
        };
        LISTENERS.put(listener, visibility);
        ActivityTracker.addListener(visibility);
    }

    public static void unregister(EventListener listener) {
        // Removing a listener that was never registered returns null here and does nothing.
        ActivityTracker.VisibilityListener visibility = LISTENERS.remove(listener);
        if (visibility != null) {
            ActivityTracker.removeListener(visibility);
        }
    }

    public static void add(EventListener listener) {
        register(listener);
    }

    public static void remove(EventListener listener) {
        unregister(listener);
    }

    public static List<Activity> getActivities() {
        return ActivityTracker.getActivities();
    }

    public static boolean isEmpty() {
        return getActivities().isEmpty();
    }

    public static Activity getTopActivity() {
        List<Activity> activities = getActivities();
        // The last element of the tracker's list counts as the top; an empty list gives null.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static Activity getCurrentActivity() {
        Activity resumed = ActivityTracker.getResumedActivity();
        // Prefers the resumed activity unless it is finishing; otherwise, or when none is resumed,
        // falls back to the top of the list, which may itself be null.
        return resumed != null && !resumed.isFinishing() ? resumed : getTopActivity();
    }

    public static boolean contains(Class<?> clazz) {
        return ActivityTracker.hasActivityOf(clazz);
    }

    public static boolean isAppForeground() {
        return ActivityTracker.isForeground();
    }

    public static boolean isForeground() {
        return ActivityTracker.isForeground();
    }

    public static boolean isAppActive() {
        return ActivityTracker.isForeground();
    }

    public static boolean isTopActivity(Activity activity) {
        return ActivityTracker.isTopActivity(activity);
    }

    public static boolean isActivityActive(Activity activity) {
        return activity != null && !activity.isFinishing() && ActivityTracker.isTopActivity(activity);
    }

    public static void finishActivity(String simpleName) {
        // Matches on the simple name only, so activities of two packages with the same class name
        // are both finished.
        for (Activity activity : getActivities()) {
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                activity.finish();
            }
        }
    }

    public static void finishActivity(Class<?> clazz, boolean includeSubclasses) {
        for (Activity activity : getActivities()) {
            // With includeSubclasses an instance of any subclass of clazz matches; without it the
            // runtime class must be exactly clazz.
            if (includeSubclasses ? clazz.isInstance(activity) : activity.getClass() == clazz) {
                activity.finish();
            }
        }
    }

    public static void finishAll() {
        for (Activity activity : getActivities()) {
            activity.finish();
        }
    }
}
