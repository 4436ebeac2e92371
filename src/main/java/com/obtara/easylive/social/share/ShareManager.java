/*
 * Holds one share session in static fields. start records the type, the server-report extras and
 * the callback, builds the matching ShareChannel and calls share. Platform callbacks later call
 * complete or cancel; only the first of these while the session is pending acts, so duplicates are
 * ignored. complete uploads a share record before notifying the callback, while cancel only
 * notifies; both then clear the session and release the channel's activity through reset.
 */
package com.obtara.easylive.social.share;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.api.ApiClient;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.model.HXShareType;
import com.obtara.easylive.special.api.HostConfig;
import com.obtara.easylive.special.rx.IoScheduler;
import com.obtara.easylive.special.rx.MainThreadScheduler;

public class ShareManager extends HostConfig {
    /**
     * Kept from start until the session ends so reset can clear its activity reference.
     */
    private static ShareChannel channel;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static ShareCallback callback;
    /**
     * True from start until the first complete or cancel, which keeps a second outcome from firing
     * the callback again.
     */
    private static boolean pending;
    /**
     * The second Bundle given to start, read only for the server report; the first Bundle goes to
     * the channel.
     */
    private static Bundle shareExtras;
    private static HXShareType shareType;

    public interface ShareCallback {
        void onShareCancel(HXShareType hXShareType);

        void onShareComplete(HXShareType hXShareType);
    }

    public static void reset() {
        // Does nothing when no channel is held.
        if (!PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 17877, new Class[0], Void.TYPE).isSupported && channel != null) {
            channel.clearActivity();
            channel = null;
        }
    }

    private void reportShare() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17876, new Class[0], Void.TYPE).isSupported && shareExtras != null) {
            // Missing keys read as 0 for the ints and null for the strings, which are Bundle's
            // defaults.
            int sessionId = shareExtras.getInt("sessionid");
            String type = shareExtras.getString("type");
            int shareTypeId = shareExtras.getInt("sharetype");
            int anchorId = shareExtras.getInt("anchorid");
            String videoId = shareExtras.getString("videoid");
            // shareType must still be set at this point, which is why complete calls this before
            // clearing the fields.
            uploadShareRecord(ShareChannel.getChannelName(shareType), sessionId, type, shareTypeId, anchorId, videoId);
        }
    }

    /**
     * Synchronized with complete, so a cancel and a complete arriving on different threads cannot
     * both pass the pending check.
     */
    public static synchronized void cancel() {
        if (!PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 17875, new Class[0], Void.TYPE).isSupported && pending) {
            if (callback != null) {
                callback.onShareCancel(shareType);
            }
            pending = false;
            shareType = null;
            shareExtras = null;
            callback = null;
            reset();
        }
    }

    public static synchronized void complete() {
        if (!PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 17874, new Class[0], Void.TYPE).isSupported && pending) {
            // A new instance is created because reportShare and uploadShareRecord are instance
            // methods.
            new ShareManager().reportShare();
            if (callback != null) {
                callback.onShareComplete(shareType);
            }
            pending = false;
            shareType = null;
            shareExtras = null;
            callback = null;
            reset();
        }
    }

    public static void start(HXShareType hXShareType, Activity activity, Bundle bundle, Bundle bundle2, ShareCallback shareCallback) {
        if (!PatchProxy.proxy(new Object[]{hXShareType, activity, bundle, bundle2, shareCallback}, (Object) null, changeQuickRedirect, true, 17872, new Class[]{HXShareType.class, Activity.class, Bundle.class, Bundle.class, ShareCallback.class}, Void.TYPE).isSupported) {
            // A new start replaces any unfinished session without notifying that session's
            // callback.
            pending = true;
            shareType = hXShareType;
            shareExtras = bundle2;
            callback = shareCallback;
            if (HXShareType.TORTAVIO == hXShareType) {
                channel = new TortavioShareChannel(activity);
            }
            if (HXShareType.WEIXIN == hXShareType) {
                channel = new WeChatShare(activity);
            }
            if (HXShareType.WEIXIN_SNS == hXShareType) {
                channel = new WeChatMomentsShare(activity);
            }
            if (HXShareType.QQ == hXShareType) {
                channel = new QqShareChannel(activity);
            }
            if (HXShareType.QZONE == hXShareType) {
                channel = new QzoneShareChannel(activity);
            }
            if (HXShareType.SINAWEIBO == hXShareType) {
                channel = new SinaWeiboShare(activity);
            }
            // The extras bundle is attached before share because each channel reads it inside
            // share.
            if (channel != null) {
                channel.withExtras(bundle);
                channel.share();
            }
        }
    }

    private void uploadShareRecord(String str, int i, String str2, int i2, int i3, String str3) {
        if (!PatchProxy.proxy(new Object[]{str, new Integer(i), str2, new Integer(i2), new Integer(i3), str3}, this, changeQuickRedirect, false, 17878, new Class[]{String.class, Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            // The request runs on the IO scheduler and is observed on the main thread; the success
            // result is ignored.
            ApiClient.getInstance().getReportApi().reportShare(str, i, str2, i2, i3, str3).subscribeOn(IoScheduler.getIoScheduler()).observeOn(MainThreadScheduler.getMainThreadScheduler()).subscribe(new ResponseObserver<Object>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Object obj) {
                }
            });
        }
    }
}
