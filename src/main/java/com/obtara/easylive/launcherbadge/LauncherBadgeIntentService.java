/*
 * Background service that BadgeManager starts on Xiaomi devices to show the badge count. For each
 * intent it cancels this instance's previous notification and builds a secret, minimum-priority
 * one. It stores the count in the notification by reflection through BadgeCounter, then posts it
 * under the next id. onCreate must fetch the NotificationManager before any intent is handled, and
 * IntentService guarantees that order.
 */
package com.obtara.easylive.launcherbadge;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.easylive.R;
import com.obtara.easylive.live.util.ResourceHelper;

public class LauncherBadgeIntentService extends IntentService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onCreate and used by every intent handled on the worker thread.
     */
    private NotificationManager notificationManager;
    // 每次显示新通知前取消上一条并自增
    private int notificationId = 0;

    public LauncherBadgeIntentService() {
        super("LauncherBadgeIntentService");
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7748, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // IMPORTANCE_MIN keeps this channel as quiet as possible while still showing it; creating an
        // existing channel again is harmless, so it runs each time.
        NotificationChannel channel = new NotificationChannel("com.obtara.easylive",
                "火星直播",
                NotificationManager.IMPORTANCE_MIN);
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    public void onCreate() {
        // If a patch takes over here, super.onCreate and the manager lookup are both skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7745, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onHandleIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 7747, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null intent is ignored, so nothing is cancelled or posted.
        if (intent != null) {
            // If the extra is absent, the count defaults to 0.
            int badgeCount = intent.getIntExtra("badgeCount", 0);
            notificationManager.cancel(notificationId);
            notificationId++;
            Notification.Builder notificationBuilder = new Notification.Builder(getApplicationContext())
                    .setSmallIcon(R.drawable.el_ic_launcher_21)
                    .setPriority(Notification.PRIORITY_MIN)
                    .setContentTitle(ResourceHelper.getString(R.string.app_name))
                    .setVisibility(Notification.VISIBILITY_SECRET)
                    .setContentText("您有一条新的火星直播消息通知")
                    .setAutoCancel(true);
            //Android 8.0 (API 26)+ 需要通知渠道
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel();
                notificationBuilder.setChannelId("com.obtara.easylive");
            }
            Notification notification = notificationBuilder.build();
            // Runs after build and before notify, so the posted notification already carries the
            // count.
            BadgeCounter.applyMessageCount(badgeCount, notification);
            notificationManager.notify(notificationId, notification);
            PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Only forwards to IntentService, which queues the intent for onHandleIntent on its worker
        // thread.
        if (PatchProxy.proxy(new Object[]{intent, startId}, this, changeQuickRedirect, false, 7746, new Class[]{Intent.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onStart(intent, startId);
    }

}
