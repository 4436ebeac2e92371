/*
 * Follows the app's activities through the lifecycle callbacks that register installs on the
 * Application. Created activities are added to a list and removed when destroyed, the latest
 * resumed one is remembered, and counts of starts and stops decide whether the app is in the
 * foreground. When starts move one ahead of stops, registered VisibilityListeners get
 * onForeground, and when stops catch up they get onBackground. The queries only reflect activity
 * changes after register has been called. Most methods first let Robust's PatchProxy run a loaded
 * patch instead.
 */
package com.obtara.easylive.permission;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActivityTracker {
    /**
     * Each counter only ever increases; the app counts as in the foreground while more starts than
     * stops have been seen.
     */
    private static int startedCount;
    private static int stoppedCount;

    /**
     * Set on every resume and left as is on pause or destroy, so it holds the last activity
     * resumed.
     */
    private static Activity resumedActivity;

    /**
     * addListener keeps out nulls and duplicates, so entries stay in insertion order.
     */
    private static List<VisibilityListener> listeners = new ArrayList<>();
    /**
     * Every created activity, oldest first; an entry leaves only when its activity is destroyed.
     */
    private static LinkedList<Activity> activities = new LinkedList<>();

    public interface VisibilityListener {
        void onForeground();

        void onBackground();
    }
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Entry point used by the lifecycle callback for each activity start.
     */
    static void activityStarted() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7779, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        incrementStarted();
    }

    private static void pushActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 7771, new Class[]{Activity.class}, Void.TYPE).isSupported || activities == null) {
            return;
        }
        if (activity != null) {
            activities.add(activity);
        }
    }

    /**
     * isInstance also matches subclasses of clazz; an empty list gives false.
     */
    public static boolean hasActivityOf(@NonNull Class clazz) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clazz}, null, changeQuickRedirect, true, 7777, new Class[]{Class.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (activities == null) {
            return false;
        }
        for (Activity activity : activities) {
            if (clazz.isInstance(activity)) {
                return true;
            }
        }
        return false;
    }

    public static void clearListeners() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7774, new Class[0], Void.TYPE).isSupported || EmptyUtils.isListEmpty(listeners)) {
            return;
        }
        listeners.clear();
    }


    public static void finishActivitiesAbove(String activityName) {
        if (PatchProxy.proxy(new Object[]{activityName}, null, changeQuickRedirect, true, 7770, new Class[]{String.class}, Void.TYPE).isSupported || activities == null || activityName == null) {
            return;
        }
        // Finds the newest activity whose simple class name, without package, equals activityName;
        // no match, or a match at position 0, finishes nothing.
        int index = -1;
        for (int i = activities.size() - 1; i >= 0; i--) {
            String className = activities.get(i).getClass().getSimpleName();
            if (activityName.equals(className)) {
                index = i;
                break;
            }
        }
        if (index > 0) {
            for (int i = activities.size() - 2; i >= index; i--) {
                // finish only asks the activity to close; it leaves the list later through
                // onActivityDestroyed and popActivity, so the indexes stay valid during this loop.
                activities.get(i).finish();
            }
        }
    }

    public static List<Activity> getActivities() {
        // A copy, so callers can iterate while activities are created or destroyed.
        return new ArrayList<>(activities);
    }

    public static Activity getResumedActivity() {
        return resumedActivity;
    }

    public static boolean isForeground() {
        return startedCount > stoppedCount;
    }

    public static boolean isTopActivity(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 7773, new Class[]{Activity.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        Activity resumed = getResumedActivity();
        // Compares identity; a null argument or no resumed activity yet gives false.
        return resumed != null && resumed == activity;
    }

    public static void notifyBackground() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7776, new Class[0], Void.TYPE).isSupported || EmptyUtils.isListEmpty(listeners)) {
            return;
        }
        for (VisibilityListener listener : listeners) {
            if (listener != null) listener.onBackground();
        }
    }

    public static void notifyForeground() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7775, new Class[0], Void.TYPE).isSupported || EmptyUtils.isListEmpty(listeners)) {
            return;
        }
        for (VisibilityListener listener : listeners) {
            if (listener != null) listener.onForeground();
        }
    }

    private static void incrementStarted() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7768, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        startedCount++;
        // Fires only on the start that brings starts one above stops: with 3 starts and 3 stops
        // the next start makes 4 and notifies, while a second activity starting (5 against 3) does
        // not.
        if (startedCount == stoppedCount + 1) notifyForeground();
    }

    private static void incrementStopped() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7769, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        stoppedCount++;
        // Fires whenever stops catch up with starts: after 4 starts and 3 stops, one more stop
        // makes 4 and 4, and listeners hear onBackground.
        if (startedCount <= stoppedCount) notifyBackground();
    }

    public static void addListener(VisibilityListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, null, changeQuickRedirect, true, 7765, new Class[]{VisibilityListener.class}, Void.TYPE).isSupported || listeners == null) {
            return;
        }
        // contains uses equals, so an equal listener is added only once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void register(Application app) {
        if (PatchProxy.proxy(new Object[]{app}, null, changeQuickRedirect, true, 7767, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        // Android delivers these callbacks on the main thread, so the static fields are updated
        // there.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (PatchProxy.proxy(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 7782, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                pushActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 7786, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                    return;
                }
                popActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 7784, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                    return;
                }
                resumedActivity = activity;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 7783, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Starts go through activityStarted, while stops call incrementStopped directly;
                // both end in the counters above.
                activityStarted();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 7785, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                    return;
                }
                incrementStopped();
            }
        });
    }

    private static void popActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 7772, new Class[]{Activity.class}, Void.TYPE).isSupported || activities == null) {
            return;
        }
        if (activity != null) {
            // Searches from the newest entry and removes the first one that is the same object, by
            // index, so equals overrides are not consulted.
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (activity == activities.get(i)) {
                    activities.remove(i);
                    break;
                }
            }
        }
    }

    public static void removeListener(VisibilityListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, null, changeQuickRedirect, true, 7766, new Class[]{VisibilityListener.class}, Void.TYPE).isSupported || EmptyUtils.isListEmpty(listeners)) {
            return;
        }
        if (listener == null) return;
        // indexOf matches by equals, and only that one entry is removed, which is enough because
        // addListener skips duplicates.
        int i = listeners.indexOf(listener);
        if (i == -1) {
            return;
        }
        listeners.remove(i);
    }
}
