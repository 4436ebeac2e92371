/*
 * Sets the launcher icon badge count in a way that depends on the device manufacturer. A handler
 * is chosen once when the class loads. updateBadgeCount is the public entry point and has three
 * routes. On Xiaomi it waits three seconds and starts LauncherBadgeIntentService with the count.
 * On Huawei it calls only the handler. Everywhere else it calls the handler and also posts a quiet
 * notification whose number carries the count. Callers obtain the single instance through
 * getInstance.
 */
package com.obtara.easylive.launcherbadge;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.easylive.R;
import com.obtara.easylive.pages.main.activitys.MainActivity;
import com.obtara.easylive.utils.AppContextHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 按手机厂商设置桌面图标角标
 */
public class BadgeManager {
    /**
     * Robust patch hook consulted at the start of each method. While it is null, the original
     * bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    private volatile static BadgeManager instance;
    /**
     * Set exactly once by the static block from Build.MANUFACTURER and shared by all callers.
     */
    private static BadgeHandler handler;
    /**
     * Class-wide counter that is never reset. Each badge notification gets a new id (0, 1, 2,
     * ...), so earlier ones are not replaced.
     */
    private static int notificationId = 0;

    static {
        // Matching ignores case, so "HUAWEI" and "huawei" both choose the Huawei handler. Any
        // manufacturer not listed here gets the no-op default.
        if (Build.MANUFACTURER.equalsIgnoreCase("Huawei")) {
            handler = new HuaweiBadgeHandler();
        } else if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            handler = new XiaomiBadgeHandler();
        } else if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            handler = new VivoBadgeHandler();
        } else if (Build.MANUFACTURER.equalsIgnoreCase("OPPO")) {
            handler = new OppoBadgeHandler();
        } else if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            handler = new SamsungBadgeHandler();
        } else {
            handler = new DefaultBadgeHandler();
        }
    }

    private BadgeManager() {

    }

    public static BadgeManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7749, new Class[0], BadgeManager.class);
        if (result.isSupported) {
            return (BadgeManager) result.result;
        }
        // The unlocked check skips synchronization once the instance exists. The second check,
        // made under the lock, stops two threads that both saw null from each creating an
        // instance.
        if (instance == null) {
            synchronized (BadgeManager.class) {
                if (instance == null) {
                    instance = new BadgeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the application context from AppContextHolder, not a caller's context, so the handler
     * never holds on to an Activity.
     */
    private void applyBadgeCount(int badgeCount) {
        if (PatchProxy.proxy(new Object[]{badgeCount}, this, changeQuickRedirect, false, 7750, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        handler.setBadge(AppContextHolder.getAppContext().getApplicationContext(), badgeCount);
    }

    /**
     * Returns false only when the NotificationManager is unavailable. Otherwise it posts one
     * notification and returns true. updateBadgeCount ignores the result.
     */
    private boolean showNotificationBadge(int badgeCount, Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{badgeCount, context}, this, changeQuickRedirect, false, 7751, new Class[]{Integer.TYPE, Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return false;
        }
        // The channel is created again on each call. It has badges enabled, so launchers that
        // count from notifications can show this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0 (API 26)+ 需要通知渠道
            // This creates the "com.obtara.easylive" channel that the notification below is
            // posted to.
            NotificationChannel channel = new NotificationChannel("com.obtara.easylive",
                    "huoxing",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setShowBadge(true);
            manager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(context, MainActivity.class);
        // Analytics hooks record the same arguments as the real getActivity call and the resulting
        // PendingIntent. Tapping the notification opens MainActivity.
        PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        PendingIntent clickIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetActivity(clickIntent, context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // setNumber carries the badge count. Minimum priority and auto-cancel keep the
        // notification unobtrusive, and it goes away once tapped.
        Notification notification = new NotificationCompat.Builder(context, "com.obtara.easylive")
                .setSmallIcon(R.drawable.el_ic_launcher_21)
                .setAutoCancel(true)
                .setContentIntent(clickIntent)
                .setChannelId("com.obtara.easylive")
                .setNumber(badgeCount)
                .setPriority(Notification.PRIORITY_MIN)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .build();
        // Post-increment, so the first call uses id 0 and the next uses id 1.
        int id = notificationId++;
        manager.notify(id, notification);
        PushAutoTrackHelper.onNotify(manager, id, notification);
        return true;
    }

    /**
     * The Disposable returned by subscribe is dropped, which this suppression covers. Nothing can
     * cancel a pending Xiaomi timer.
     */
    @SuppressLint("CheckResult")
    public void updateBadgeCount(int badgeCount, Context context) {
        if (PatchProxy.proxy(new Object[]{new Integer(badgeCount), context}, this, changeQuickRedirect, false, 7752, new Class[]{Integer.TYPE, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // After a three-second timer, the service is started on the main thread because of
        // observeOn. The Xiaomi handler is a no-op, so this path never calls applyBadgeCount.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            Observable.timer(3, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        // Captures the enclosing badgeCount and context. The service reads the
                        // count from the "badgeCount" extra.
                        public void startBadgeService(Long aLong) {
                            if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 7753, new Class[]{Long.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            context.startService(new Intent(context, LauncherBadgeIntentService.class)
                                    .putExtra("badgeCount", badgeCount));
                        }

                        @Override
                        public void accept(Object o) throws Exception {
                            if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 7754, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The timer emits a single Long value, 0, so this cast holds.
                            startBadgeService((Long) o);
                        }
                    });
        } else {
            // For manufacturers without a specific handler, the handler does nothing, and the
            // notification below is the only thing that carries the count.
            applyBadgeCount(badgeCount);//华为、oppo、vivo、三星设置角标
            if (!Build.MANUFACTURER.equalsIgnoreCase("Huawei")) {
                //非华为手机再发送一条静默通知，通过 setNumber 传递角标数量
                showNotificationBadge(badgeCount, context);
            }
        }
    }

    /**
     * Strategy interface. Each implementation turns a count into one manufacturer's launcher call.
     */
    interface BadgeHandler {
        void setBadge(Context context, int count);
    }

    /**
     * Delegates to HuaweiBadgeUtil. On Huawei this call is the only badge update, because no
     * notification is posted.
     */
    static class HuaweiBadgeHandler implements BadgeHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void setBadge(Context context, int count) {
            if (PatchProxy.proxy(new Object[]{context, count}, this, changeQuickRedirect, false, 7755, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            HuaweiBadgeUtil.setBadge(context, count);
        }
    }

    /**
     * Delegates to OppoBadgeUtil. updateBadgeCount also posts a notification on this path.
     */
    static class OppoBadgeHandler implements BadgeHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void setBadge(Context context, int count) {
            if (PatchProxy.proxy(new Object[]{context, count}, this, changeQuickRedirect, false, 7756, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            OppoBadgeUtil.setBadge(context, count);
        }
    }

    /**
     * Does nothing. On unlisted manufacturers, the notification's number is the only carrier of
     * the count.
     */
    static class DefaultBadgeHandler implements BadgeHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void setBadge(Context context, int count) {
        }
    }

    /**
     * Delegates to SamsungBadgeUtil. updateBadgeCount also posts a notification on this path.
     */
    static class SamsungBadgeHandler implements BadgeHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void setBadge(Context context, int count) {
            if (PatchProxy.proxy(new Object[]{context, count}, this, changeQuickRedirect, false, 7757, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            SamsungBadgeUtil.setBadge(context, count);
        }
    }

    /**
     * Delegates to VivoBadgeUtil. updateBadgeCount also posts a notification on this path.
     */
    static class VivoBadgeHandler implements BadgeHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void setBadge(Context context, int count) {
            if (PatchProxy.proxy(new Object[]{context, count}, this, changeQuickRedirect, false, 7758, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            VivoBadgeUtil.setBadge(context, count);
        }
    }

    /**
     * updateBadgeCount branches away for Xiaomi before it would call applyBadgeCount, so this
     * no-op is not called from there.
     */
    static class XiaomiBadgeHandler implements BadgeHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void setBadge(Context context, int count) {
            //Update by startService in delay
        }
    }
}
