/*
 * Sends a broadcast for each registered action at a fixed interval in seconds. The alarm path uses
 * AlarmManager with a PendingIntent and a receiver registered on the app context. The local path,
 * used while useAlarm stays false, uses a scheduled thread pool whose task posts the intent
 * through LocalBroadcastManager. Four concurrent maps keyed by action hold the interval, the
 * receiver, the PendingIntent and the scheduled future. Re-registering with the same interval
 * changes nothing, while a new interval cancels and replaces the old schedule and receiver. The
 * single instance is created when the class loads.
 */
package com.obtara.easylive.global;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.utils.AppUtils2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>描述：发送心跳的类</p>
 */
public class HeartbeatManager {

    public static final String[] HEARTBEAT_ACTIONS = {
            "com.tortavio.heartbeat.test.ALARM",
            "com.tortavio.heartbeat.test.SCHEDULER",
            "com.tortavio.heartbeat.MQTT",
            "com.tortavio.heartbeat.MESSAGE"
    };

    /**
     * The fourth entry of HEARTBEAT_ACTIONS.
     */
    public static final String MESSAGE_ACTION = HEARTBEAT_ACTIONS[3];
    private final String TAG = HeartbeatManager.class.getSimpleName();

    /**
     * Interval per action, used to detect a repeat registration with an unchanged interval.
     */
    private Map<String, Integer> intervals = new ConcurrentHashMap<>();
    /**
     * Receiver per action, kept so that cancelling or rescheduling can unregister it from the
     * system or local broadcaster it was registered with.
     */
    private Map<String, BroadcastReceiver> receivers = new ConcurrentHashMap<>();
    private Map<String, PendingIntent> pendingIntents = new ConcurrentHashMap<>();
    private Map<String, ScheduledFuture> futures = new ConcurrentHashMap<>();

    /**
     * Starts false, so register and unregister use the local scheduler unless this flag changes.
     */
    private boolean useAlarm = false;
    private AlarmManager alarmManager = (AlarmManager) AppUtils2.getAppContext().getSystemService(Context.ALARM_SERVICE);
    /**
     * Pool sized to the number of known actions, four, so each can have its own thread.
     */
    private ScheduledThreadPoolExecutor scheduler = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(HEARTBEAT_ACTIONS.length);

    private static final HeartbeatManager INSTANCE = new HeartbeatManager();

    private HeartbeatManager() {
    }

    public static HeartbeatManager getInstance(){
        return INSTANCE;
    }

    public void register(String action, BroadcastReceiver receiver, int interval) {
        if (useAlarm) {
            scheduleAlarm(action, receiver, 0, interval);
        } else {
            scheduleLocal(action, receiver, 0, interval);
        }
    }

    public void unregister(String action) {
        if (useAlarm) {
            cancelAlarm(action);
        } else {
            cancelLocal(action);
        }
    }

    /**
     * Removing entries while iterating is allowed because ConcurrentHashMap iterators are weakly
     * consistent. Each unregister call follows the current useAlarm path, whichever map the key
     * came from.
     */
    public void cancelAll() {
        if (pendingIntents.size() > 0) {
            for (String action : pendingIntents.keySet()) {
                unregister(action);
            }
        }
        if (futures.size() > 0) {
            for (String action : futures.keySet()) {
                unregister(action);
            }
        }
        futures.clear();
        pendingIntents.clear();
    }

    /**
     * Task run by the scheduler at each tick: it sends a local broadcast whose action is the
     * registered one.
     */
    private class ActionRunnable implements Runnable {
        private String action;

        ActionRunnable(String action) {
            this.action = action;
        }

        @Override
        public void run() {
            KTVLog.commonLog(TAG, "Schedule action=" + action + " " + System.currentTimeMillis());
            Intent intent = new Intent(action);
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(AppUtils2.getAppContext());
            lbm.sendBroadcast(intent);
        }
    }

    /**
     * 注册广播发送一对
     *
     * @param action   广播内容
     * @param receiver 接收者
     * @param delay    推迟时间，秒
     * @param interval 间隔时间，秒
     */
    private void scheduleAlarm(String action, BroadcastReceiver receiver, int delay, int interval) {
        // Same action and interval leaves the existing alarm and receiver in place and ignores the
        // new receiver. A different interval cancels the old PendingIntent and unregisters the old
        // receiver first.
        KTVLog.v(TAG, "Add Alarm action=" + action + " interval=" + interval + " " + System.currentTimeMillis());
        if (pendingIntents.containsKey(action)) {
            int origin = intervals.get(action);
            if (interval == origin) {
                return;
            }
            PendingIntent oldPi = pendingIntents.get(action);
            alarmManager.cancel(oldPi);
            BroadcastReceiver oldReceiver = receivers.remove(action);
            if (oldReceiver != null) {
                AppUtils2.getAppContext().unregisterReceiver(oldReceiver);
            }
        }

        Intent intent = new Intent(action);

        Context context = AppUtils2.getAppContext();
        // Registered on the app context, because the PendingIntent sends a system broadcast rather
        // than a local one.
        context.registerReceiver(receiver, new IntentFilter(action));
        receivers.put(action, receiver);

        // The two PushAutoTrackHelper calls bracket getBroadcast with the same context, request
        // code, intent and flags. Request code 0 is shared, and the intents differ only by action.
        PushAutoTrackHelper.hookIntentGetBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(pi, context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // RTC_WAKEUP takes a wall-clock time, so a delay of 0 gives a first trigger at time 0,
        // already past, and the alarm fires right away. It then repeats every interval seconds.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, delay * 1000, interval * 1000, pi);
        pendingIntents.put(action, pi);
        intervals.put(action, interval);
    }


    private void scheduleLocal(String action, BroadcastReceiver receiver, int delay, int interval) {
        // A zero or negative interval registers nothing, not even the receiver.
        if (interval <= 0) {
            return;
        }
        KTVLog.d(TAG, "Add Scheduler action=" + action + " interval=" + interval + " " + System.currentTimeMillis());
        // An unchanged interval keeps the running schedule and ignores the new receiver. A changed
        // one cancels the old future, interrupting it if it is running, and unregisters the old
        // receiver.
        if (futures.containsKey(action)) {
            int origin = intervals.get(action);
            if (interval == origin) {
                return;
            }
            ScheduledFuture future = futures.remove(action);
            future.cancel(true);
            BroadcastReceiver oldReceiver = receivers.remove(action);
            if (oldReceiver != null) {
                LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).unregisterReceiver(oldReceiver);
            }
        }
        LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).registerReceiver(receiver, new IntentFilter(action));
        ActionRunnable runnable = new ActionRunnable(action);
        // Seconds are converted to milliseconds; interval 30 gives a first run after 0 ms and then
        // one every 30000 ms.
        ScheduledFuture future = scheduler.scheduleAtFixedRate(runnable, delay * 1000, interval * 1000, TimeUnit.MILLISECONDS);
        futures.put(action, future);
        intervals.put(action, interval);
        receivers.put(action, receiver);
    }

    // 简单cancel就可以，pendingIntent cancel了就不再发送
    // 取消注册
    private void cancelAlarm(String action) {
        PendingIntent pi = pendingIntents.remove(action);
        if (pi != null) {
            KTVLog.d(TAG, "Cancel Alarm action=" + action + " " + System.currentTimeMillis());
            alarmManager.cancel(pi);
        }
        intervals.remove(action);
        BroadcastReceiver receiver = receivers.remove(action);
        if (receiver != null) {
            AppUtils2.getAppContext().unregisterReceiver(receiver);
        }
    }

    /**
     * Each step tolerates a missing entry, so cancelling an unknown or already cancelled action
     * only logs.
     */
    private void cancelLocal(String action) {
        KTVLog.d(TAG, "Remove Scheduler action=" + action);
        ScheduledFuture future = futures.remove(action);
        if (future != null) {
            future.cancel(true);
        }
        intervals.remove(action);

        BroadcastReceiver receiver = receivers.remove(action);
        if (receiver != null) {
            LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).unregisterReceiver(receiver);
        }
    }
}
