/*
 * Turns incoming push payloads into system notifications and keeps this device's push tokens
 * registered with the server for the signed-in user. Each subclass instance adds its preference
 * keys to a shared static set. updateToken stores a new token and clears its sync flag. For a
 * logged-in user, syncDevicePushToken sends every entry's token whenever at least one is unsynced,
 * then marks them synced on success. handleMessage parses a payload and reports receipt, then
 * posts a text notification directly or, when there is an image, an ImageTask that comes back
 * through showBitmapNotification. handleClick reports and routes a tapped Redirect.
 */
package com.obtara.easylive.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.easylive.R;
import com.obtara.easylive.api.ApiClient;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.base.app.util.PreferenceManager2;
import com.obtara.easylive.global.LiveApplication;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.request.LiveStateManager;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.pages.main.activitys.MainActivity;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.special.rx.IoScheduler;
import com.obtara.easylive.special.rx.MainThreadScheduler;
import com.obtara.easylive.utils.DeviceHelper;
import com.obtara.easylive.utils.IoHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * 推送管理类
 */
public abstract class PushManager {
    /**
     * Shared by every PatchProxy.proxy guard in this class and its anonymous subscribers. When a
     * guard reports isSupported, the method returns at once, with the proxied result for non-void
     * methods, and its own body never runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * ID of the last message this instance displayed or started loading; handleMessage drops any
     * payload with the same ID. It is per instance, and it starts at 0, so a first payload whose
     * ID is 0 is also dropped.
     */
    private int messageId;
    /**
     * This instance's own token entry. updateToken reads and writes only its keys, while the
     * static helpers walk every entry in pushInfos.
     */
    private PushInfoEntry pushInfo;

    /**
     * Static registry filled by the constructor, so it spans all instances, and the linked set
     * iterates in construction order. Its monitor is the lock syncDevicePushToken holds while it
     * checks flags and starts a request.
     */
    private static final LinkedHashSet<PushInfoEntry> pushInfos = new LinkedHashSet<>();


    /**
     * Constructing an instance is what registers its keys; an entry is only consulted when tokens
     * are gathered or synced if its instance has been built.
     */
    public PushManager(String tokenKey, String tokenSyncKey, String tokenParamKey) {
        pushInfo = new PushInfoEntry(tokenKey, tokenSyncKey, tokenParamKey);
        pushInfos.add(pushInfo);
    }

    /**
     * 创建通道
     */
    private static void createNotificationChannel(Context context, String channelId) {
        if (PatchProxy.proxy(new Object[]{context, channelId}, null, changeQuickRedirect, true, 17725, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Channels exist only from API 26 (O). Below that the method does nothing, and the
        // builder's channel ID is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // The channel is created only when it is missing, so later calls leave an existing
            // channel untouched.
            if (notificationManager.getNotificationChannel(channelId) == null) {
                String name = "火星";
                String description = "通知";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(channelId, name, importance);
                channel.setDescription(description);
                channel.setShowBadge(true);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }


    @NonNull
    private static List<PushInfoEntry> getEnabledPushInfos() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17728, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // An entry counts as enabled when it has a non-empty stored token and its sync flag is not
        // 1; a missing flag reads as 0. For example, token "abc" with flag 0 is included, the same
        // token with flag 1 is skipped, and an empty token is skipped whatever the flag.
        ArrayList<PushInfoEntry> entries = new ArrayList<>();
        for (PushInfoEntry entry : pushInfos) {
            String token = PreferenceManager2.getDefault().getString(entry.spTokenKey, "");
            int tokenSynced = PreferenceManager2.getDefault().getInt(entry.spTokenSyncKey, 0);
            boolean enabled = !TextUtils.isEmpty(token) && tokenSynced != 1;
            if (enabled) {
                entries.add(entry);
            }
        }
        return entries;
    }

    private static Map<String, String> getPushTokens() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17730, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // Unlike getEnabledPushInfos, every registered entry is included, synced or not, and an
        // entry with no token maps to an empty string. Entries that share an apiParamKey overwrite
        // each other, and the later one in set order wins.
        Map<String, String> tokenMap = new HashMap<>();
        for (PushInfoEntry entry : pushInfos) {
            String token = PreferenceManager2.getDefault().getString(entry.spTokenKey, "");
            tokenMap.put(entry.apiParamKey, token);
        }
        return tokenMap;
    }

    private static boolean hasEnabledToken() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17732, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Same test as getEnabledPushInfos, but it stops at the first match, so it is true exactly
        // when that list would be non-empty.
        for (PushInfoEntry entry : pushInfos) {
            String token = PreferenceManager2.getDefault().getString(entry.spTokenKey, "");
            int tokenSynced = PreferenceManager2.getDefault().getInt(entry.spTokenSyncKey, 0);
            boolean enabled = !TextUtils.isEmpty(token) && tokenSynced != 1;
            if (enabled) {
                return true;
            }
        }
        return false;
    }

    /**
     * 处理点击事件
     */
    public static void handleClick(Redirect redirect, Activity context) {
        if (PatchProxy.proxy(new Object[]{redirect, context}, null, changeQuickRedirect, true, 17736, new Class[]{Redirect.class, Activity.class}, Void.TYPE).isSupported) {
            return;
        }

        if (redirect == null) {
            return;
        }

        // With isCallBack set, the raw JSON is reported first. Routing happens either way and does
        // not wait for the report, which runs asynchronously.
        if (redirect.isCallBack()) {
            PushManager.reportMessageClick(redirect.getJsonString());
        }
        SchemeRouter.route(context, redirect.getRedirectUrl());
    }

    /**
     * A tapped vendor notification: the app opens on its main page, which routes the payload.
     */
    public static void handleRedirect(Context context, Redirect redirect) {
        startMainActivity(context, redirect);
    }

    /**
     * After login: the vendor push services start for this device.
     */
    public static void register() {
        LiveApplication.getInstance().initPush();
    }

    /**
     * After login: this device's push tokens are sent for the user now signed in.
     */
    public static void bindUser() {
        syncDevicePushToken();
    }

    public static void resetPushFlags() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17733, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removing each sync flag makes it read as 0, so every entry that still has a token
        // becomes enabled again and the next syncDevicePushToken resends them all.
        for (PushInfoEntry entry : pushInfos) {
            PreferenceManager2.getDefault().remove(entry.spTokenSyncKey);
        }
    }

    public static void reportMessageClick(String json) {
        if (PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 17726, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The click report runs in the background: the response body is ignored and a failure is
        // only logged.
        ApiClient.getInstance().getSettingsApi().pushClick(json)
                .subscribeOn(IoScheduler.getIoScheduler())
                .observeOn(MainThreadScheduler.getMainThreadScheduler())
                .subscribe(new ApiSubscriber() {

                    public void handleResult(String result) {
                    }

                    @Override
                    public void onErrorReceived(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 17745, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        KTVLog.e("PushManager", "点击透传的消息,上报服务器,用于统计:" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 17746, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleResult((String) o);
                    }
                });
    }


    private static void markSynced(List<PushInfoEntry> tokenSent) {
        if (PatchProxy.proxy(new Object[]{tokenSent}, null, changeQuickRedirect, true, 17729, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only entries captured before the request are marked, and only if they still hold a
        // token. Flag 1 keeps them out of later enabled checks until resetPushFlags or updateToken
        // clears it.
        for (PushInfoEntry entry : tokenSent) {
            String token = PreferenceManager2.getDefault().getString(entry.spTokenKey, "");
            if (!TextUtils.isEmpty(token)) {
                PreferenceManager2.getDefault().putInt(entry.spTokenSyncKey, 1);
            }
        }
    }


    /**
     * 回到首页启动app，处理跳转逻辑
     */
    public static void startMainActivity(Context context, Redirect redirect) {
        if (PatchProxy.proxy(new Object[]{context, redirect}, null, changeQuickRedirect, true, 17737, new Class[]{Context.class, Redirect.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is launched while the user holds their own mic or LiveStateManager reports an
        // active state; in those cases the Redirect is dropped.
        if (!LiveMicController.getInstance().hasOwnMic() && !LiveStateManager.isStateActive()) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("com.obtara.easylive.push.MESSAGE", redirect);
            // NEW_TASK lets this start from a non-Activity Context, which the platform otherwise
            // rejects.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 显示通知
     */
    private void showNotification(Context context, Redirect redirect) {
        if (PatchProxy.proxy(new Object[]{context, redirect}, this, changeQuickRedirect, false, 17724, new Class[]{Context.class, Redirect.class}, Void.TYPE).isSupported) {
            return;
        }
        // Recorded before posting so that handleMessage treats a repeat of this ID as a duplicate.
        messageId = redirect.getMessageId();

        Intent intent = new Intent(context, MainActivity.class);

        intent.putExtra("com.obtara.easylive.push.MESSAGE", redirect);
        // Whole seconds since the epoch, cast to int, serve as both the PendingIntent request code
        // and the notification ID; for example, 5,432,100 ms gives 5432. Two messages in the same
        // second share an ID, so the later replaces the earlier, and FLAG_UPDATE_CURRENT swaps in
        // the newer Redirect extra.
        int requestCode = (int) (System.currentTimeMillis() / 1000);
        PushAutoTrackHelper.hookIntentGetActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // FLAG_IMMUTABLE is needed for PendingIntents from API 31. The PushAutoTrackHelper calls
        // on either side receive the same request code and Intent as the real getActivity call.
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetActivity(contentIntent, context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String channel_id = "easylive_channel_01";
        createNotificationChannel(context, channel_id);
        NotificationCompat.Builder builder = new NotificationCompat.Builder
                (context, channel_id)
                .setAutoCancel(true)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(redirect.getContent())
                .setContentIntent(contentIntent);//点击动作
        builder.setSmallIcon(R.drawable.el_ic_launcher_21);
        builder.setColor(0xFFFFFFFF);
        Notification notification = builder.build();

        // The user's alert preference adds default sound or vibration: 1 adds sound, 2 vibration,
        // 3 both, and 0 or any other value neither. For example, mode 3 ORs both DEFAULT_SOUND and
        // DEFAULT_VIBRATE into defaults.
        int mode = PreferenceManager2.getInstance("ktv_preference_").getInt("personal_msgtip_pushmethod", 0);
        switch (mode) {
            case 1:
                notification.defaults |= Notification.DEFAULT_SOUND;
                break;
            case 2:
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                break;
            case 3:
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                break;
            default:
                break;
        }


        NotificationManager manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != manager) {
            manager.notify(requestCode, notification);
            PushAutoTrackHelper.onNotify(manager, requestCode, notification);
        }
    }

    /**
     * Called from ImageTarget2 with the circular bitmap. Unlike showNotification it leaves
     * messageId alone, because handleMessage set it before the image load began.
     */
    final void showBitmapNotification(Context context, Bitmap bitmap, Redirect redirect) {
        if (PatchProxy.proxy(new Object[]{context, bitmap, redirect}, this, changeQuickRedirect, false, 17722, new Class[]{Context.class, Bitmap.class, Redirect.class}, Void.TYPE).isSupported) {
            return;
        }

        Intent intent;
        Notification notification;
        NotificationCompat.Builder builder;

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channel_id = "easylive_channel_01";
        createNotificationChannel(context, channel_id);
        builder = new NotificationCompat.Builder
                (context, channel_id)
                .setAutoCancel(true);
        builder.setSmallIcon(R.drawable.el_ic_launcher_21);
        builder.setColor(0xFFFFFFFF);
        // When DeviceHelper.isOppo() is true, the standard layout shows the title, the text and
        // the bitmap as the large icon. Otherwise the custom el_cus_noti view shows only the
        // bitmap and the content, with no title.
        if (DeviceHelper.isOppo()) {// 使用默认样式
            builder.setContentTitle(context.getString(R.string.app_name));
            builder.setContentText(redirect.getContent());
            builder.setLargeIcon(bitmap);//设置图标
        } else {
            RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.el_cus_noti);
            mRemoteViews.setImageViewBitmap(R.id.noti_img, bitmap);
            mRemoteViews.setTextViewText(R.id.push_content_tv, redirect.getContent());
            builder.setCustomContentView(mRemoteViews);
        }
        notification = builder.build();

        int mode = PreferenceManager2.getInstance("ktv_preference_").getInt("personal_msgtip_pushmethod", 0);
        switch (mode) {
            case 1:
                notification.defaults |= Notification.DEFAULT_SOUND;
                break;
            case 2:
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                break;
            case 3:
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                break;
            default:
                break;
        }

        // Taps here go as a broadcast to PushMediumReceiver carrying the Redirect, not straight to
        // MainActivity as in showNotification.
        intent = new Intent(context, PushMediumReceiver.class);
        intent.putExtra("com.obtara.easylive.push.MESSAGE", redirect);

        int requestCode = (int) (System.currentTimeMillis() / 1000);
        PushAutoTrackHelper.hookIntentGetBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pending = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(pending, context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The PendingIntent is attached to the built Notification directly, since the builder
        // never got one, and FLAG_AUTO_CANCEL is ORed in as well.
        notification.contentIntent = pending;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        if (null != manager) {
            manager.notify(requestCode, notification);
            PushAutoTrackHelper.onNotify(manager, requestCode, notification);
        }
    }

    /**
     * 获取到推送消息后的处理
     */
    public void handleMessage(final Context context, final String jsonString, String channel) {
        if (PatchProxy.proxy(new Object[]{context, jsonString, channel}, this, changeQuickRedirect, false, 17723, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A payload for which Redirect.build returns null is dropped, as is one whose message ID
        // matches the last one this instance handled.
        final Redirect redirect = Redirect.build(jsonString);
        if (redirect == null) {
            return;
        }
        //重复消息不处理
        if (redirect.getMessageId() == messageId) {
            return;
        }

        // Receipt is reported before display and apart from it, so the report goes out even if the
        // image later fails to load; errors are only logged.
        ApiClient.getInstance().getSettingsApi().pushCallback(jsonString)
                .subscribeOn(IoScheduler.getIoScheduler())
                .observeOn(MainThreadScheduler.getMainThreadScheduler())
                .subscribe(new ApiSubscriber() {

                    public void handleResult(String result) {
                    }

                    @Override
                    public void onErrorReceived(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 17740, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        KTVLog.e("PushManager", "上报服务器,通知已收到.用于统计:" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 17741, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleResult((String) o);
                    }
                });

        // Messages without an image URL are posted at once, and showNotification records the ID
        // itself.
        if (TextUtils.isEmpty(redirect.getImage())) {
            showNotification(context, redirect);
        } else {
            // Recorded here because the image path posts later; a duplicate that arrives while the
            // bitmap loads is then rejected by the check above.
            messageId = redirect.getMessageId();
            IoHelper.runOnMainThread(new ImageTask(this, context, redirect));
        }

    }


    public static void syncDevicePushToken() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17727, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no logged-in user nothing is sent and the flags stay as they are, so the tokens
        // wait for a later call such as bindUser.
        if (!CurrentUser.isLogin()) {
            return;
        }
        // Runs before the enabled check so that, after a user switch, the cleared flags make every
        // stored token eligible to be resent for the new user.
        resetIfUserChanged();

        // The lock spans only the check, the capture and the subscribe call; the response is
        // handled later, after the lock is released.
        synchronized (pushInfos) {
            if (!hasEnabledToken()) {
                Log.d("PushManager", "not syncDevicePushTokenToServer " + pushInfos);
                return;
            }

            // Captured before the request so that only these entries are marked synced on success,
            // even though getPushTokens sends every entry's token.
            final List<PushInfoEntry> tokenSent = getEnabledPushInfos();

            ApiClient.getInstance().getSettingsApi().setPushDeviceToken(getPushTokens())
                    .subscribeOn(IoScheduler.getIoScheduler())
                    .observeOn(MainThreadScheduler.getMainThreadScheduler())
                    .subscribe(new ApiSubscriber() {

                        public void handleResult(String response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 17747, new Class[]{String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // On success the captured entries get flag 1 and the user ID is stored
                            // for resetIfUserChanged; a user ID of 0 is never stored.
                            markSynced(tokenSent);
                            // 记录当前userId
                            int userId = CurrentUser.getUserInfo().getUserId();
                            if (userId != 0) {
                                PreferenceManager2.getDefault().putInt("sp_key_token_currentuserid", userId);
                            }

                        }

                        @Override
                        public void onErrorReceived(Throwable e) {
                            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 17748, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            e.printStackTrace();
                        }

                        @Override
                        public void onSuccess(Object o) {
                            if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 17749, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            handleResult((String) o);
                        }
                    });

        }
    }


    private static void resetIfUserChanged() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17731, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        int userId = CurrentUser.getUserInfo().getUserId();
        // The stored ID reads 0 when none was saved. For example, stored 0 with current user 42
        // clears all flags so every token is resent, while stored 42 with current user 42 keeps
        // them.
        if (userId != PreferenceManager2.getDefault().getInt("sp_key_token_currentuserid", 0)) {
            resetPushFlags();
        }
    }

    public final void updateToken(String token) {
        if (PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 17734, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A changed token is saved and its sync flag removed, which makes this entry enabled. An
        // unchanged token keeps its flag, so a token already sent is not resent unless the user
        // changed.
        if (!TextUtils.equals(token, PreferenceManager2.getDefault().getString(pushInfo.spTokenKey, ""))) {
            PreferenceManager2.getDefault().putString(pushInfo.spTokenKey, token);
            PreferenceManager2.getDefault().remove(pushInfo.spTokenSyncKey);
        }
        // The sync runs on every call, whether the token changed or not; it returns early when no
        // user is logged in or no entry is enabled.
        syncDevicePushToken();
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17735, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "PushManager{" +
                "pushInfo=" + pushInfo +
                '}';
    }
}
