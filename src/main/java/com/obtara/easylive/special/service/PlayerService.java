/*
 * Runs a foreground service whose lifecycle methods mostly log, and whose real work is in
 * onCreate. On Android O and later, onCreate creates a high-importance channel, posts an otherwise
 * empty notification through startForeground with id 1, and 100 ms later tries to delete that
 * channel again. The service refuses binding and asks the system to restart it after it is killed.
 * Each lifecycle method first offers the call to PatchProxy, and when a patch reports it as
 * supported, the patch's result replaces the method's own body.
 */
package com.obtara.easylive.special.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.easylive.live.util.KTVLog;

public class PlayerService extends Service {
    /**
     * Shared hook read by every PatchProxy.proxy call in this class; the anonymous Runnable
     * declares its own separate copy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = PlayerService.class.getSimpleName();

    private Notification notification;
    private NotificationManager notificationManager;


    @Override
    public IBinder onBind(Intent intent) {
        // The arguments and signature are handed to PatchProxy so a patch can answer in place of
        // this method; only an unsupported result falls through to the default below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 18706,
                new Class[]{Intent.class}, IBinder.class);
        if (result.isSupported) {
            return (IBinder) result.result;
        }
        KTVLog.d(TAG, "onBind");
        // Returning null from onBind tells Android that no client may bind, so the service can
        // only be started.
        return null;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18704, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(TAG, "onCreate");
        super.onCreate();
        // Below O no channel or notification is made and startForeground is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "fore_service";
            String channelName = "fore_service";
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            // notificationManager is assigned only on this branch, which is why the delayed task
            // checks it for null.
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            notification = new NotificationCompat.Builder(this, channelId)
                    .setWhen(System.currentTimeMillis())
                    .build();
            // Android requires a non-zero id here; the same notification is later removed by
            // stopForeground(true) in onDestroy.
            startForeground(1, notification);

            // Remove the channel shortly after going foreground
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18708, new Class[0],
                            Void.TYPE).isSupported) {
                        return;
                    }
                    // The delayed task can run after onDestroy, so it touches only the fields and
                    // tolerates a missing manager.
                    if (notificationManager != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // This runs 100 ms after startForeground. The system refuses to delete
                            // a channel that a running foreground service still uses, so the
                            // channel is kept in that case.
                            try {
                                notificationManager.deleteNotificationChannel(notification.getChannelId());
                            } catch (SecurityException e) {
                                KTVLog.d(TAG, "channel kept: " + e.getMessage());
                            }
                        }
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18705, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(TAG, "onDestroy");
        // Passing true also removes the notification shown by startForeground.
        stopForeground(true);
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The tracking call comes before the patch check, so it still runs when a patch replaces
        // the rest of the method.
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, this,
                changeQuickRedirect, false, 18707, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE},
                Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        KTVLog.d(TAG, "onStartCommand");
        // START_STICKY makes the system recreate the service after killing it and call
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }

}
