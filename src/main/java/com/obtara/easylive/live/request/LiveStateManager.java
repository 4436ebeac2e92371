/*
 * Answers whether a live stream is on screen, first from the open activities and then from a
 * stored state flag. The flag is a static int that the three setters move between idle, active and
 * stopped, and only the active value counts as live.
 */
package com.obtara.easylive.live.request;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.lifecycle.ActivityStack;
import com.obtara.common.utils.ObjectUtils;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.publisher.activity.LivePublishActivity;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;

import java.util.List;

public class LiveStateManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static int STATUS_IDLE = 0;
    private static int STATUS_ACTIVE = 1;
    private static int STATUS_STOPPED = 2;
    private static int state = STATUS_IDLE;

    /**
     * Scans the activity stack in order. The first publishing screen returns true, and the first
     * viewer with a prepared play controller returns whether it is playing. When no activity
     * decides, the stored flag is used.
     */
    public static boolean isLiveOnScreen() {
        PatchProxyResult proxy = PatchProxy
                .proxy(new Object[]{}, null, changeQuickRedirect, true, 11161, new Class[]{},
                        Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        //当前是否正在直播
        List<Activity> activities = ActivityStack.getActivities();
        if (!ObjectUtils.isEmptyObject(activities)) {
            for (int i = 0; i < activities.size(); i++) {
                if (activities.get(i) instanceof LivePublishActivity) {
                    return true;
                } else if (activities.get(i) instanceof LiveViewerActivity) {
                    LiveBaseActivity activity = (LiveViewerActivity) activities.get(i);
                    // A viewer screen decides the answer only once its play controller exists and
                    // is prepared; otherwise the scan goes on to later activities.
                    if (((LiveViewerActivity) activity).getPlayController() != null
                            && ((LiveViewerActivity) activity).getPlayController().isPrepared()) {
                        return ((LiveViewerActivity) activity).getPlayController().isPlaying();
                    }
                }
            }
        }
        return isStateActive();
    }

    public static boolean isStateActive() {
        return state == STATUS_ACTIVE;
    }

    /**
     * Stopped and idle both make isStateActive false; they differ only in the stored value.
     */
    public static void setStateStopped() {
        state = STATUS_STOPPED;
    }

    public static void resetState() {
        state = STATUS_IDLE;
    }

    public static void setStateActive() {
        state = STATUS_ACTIVE;
    }
}
