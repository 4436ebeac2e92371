/*
 * Base for one share target: subclasses set shareType, iconRes and channelName in their
 * constructors and implement share, which reads the Bundle given to withExtras. Static helpers
 * build a default share bundle, map a share type to the short name used in server share records,
 * and report analytics events keyed by the bundle's umeng_event value. The channel name constants
 * are resolved from string resources once, when the class is first loaded.
 */
package com.obtara.easylive.social.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.R;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.model.HXShareType;
import com.obtara.easylive.utils.UmengAnalytics;

import java.util.HashMap;
import java.util.Map;

public abstract class ShareChannel {
    /**
     * Resolved during class initialization, so ResourceHelper has to be able to return strings
     * before any channel class is first used.
     */
    public static final String CHANNEL_TORTAVIO = ResourceHelper.getString(R.string.el_share_channel_tortavio);
    public static final String CHANNEL_DELETE_VIDEO = ResourceHelper.getString(R.string.el_share_channel_delete_video);
    public static final String CHANNEL_QQ = ResourceHelper.getString(R.string.el_share_channel_qq);
    public static final String CHANNEL_QZONE = ResourceHelper.getString(R.string.el_share_channel_qqzone);
    public static final String CHANNEL_WEIBO = ResourceHelper.getString(R.string.el_share_channel_weibo);
    public static final String CHANNEL_WEIXIN = ResourceHelper.getString(R.string.el_share_channel_weixin);
    public static final String CHANNEL_WEIXIN_SNS = ResourceHelper.getString(R.string.el_share_channel_weixin_sns);
    public static ChangeQuickRedirect changeQuickRedirect;
    public Activity activity;
    public String channelName;
    /**
     * Shared by reference with the caller; subclasses replace a null value with
     * createDefaultBundle before using it.
     */
    protected Bundle extras;
    public int iconRes;
    public HXShareType shareType;

    public abstract void share();

    public ShareChannel(Activity activity) {
        this.activity = activity;
    }

    public static Bundle createDefaultBundle() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 17863, new Class[0], Bundle.class);
        if (proxy.isSupported) {
            return (Bundle) proxy.result;
        }
        // Supplies title, targetUrl, summary and umeng_event, so reportShareEvent still has an
        // event name when the caller gave no extras.
        Bundle bundle = new Bundle();
        bundle.putString("title", "示例直播");
        bundle.putString("targetUrl", "http://share.example?");
        bundle.putString("summary", "大家快来一起玩吧！");
        bundle.putString("umeng_event", "NONE");
        return bundle;
    }

    /**
     * Returns an empty string for null or any other type; e.g. QZONE gives qzone, which
     * ShareManager sends as the channel of the share record.
     */
    public static String getChannelName(HXShareType hXShareType) {
        if (HXShareType.TORTAVIO == hXShareType) {
            return "tortavio";
        }
        if (HXShareType.QQ == hXShareType) {
            return "qq";
        }
        if (HXShareType.QZONE == hXShareType) {
            return "qzone";
        }
        if (HXShareType.SINAWEIBO == hXShareType) {
            return "sina";
        }
        if (HXShareType.WEIXIN == hXShareType) {
            return "weixin";
        }
        if (HXShareType.WEIXIN_SNS == hXShareType) {
            return "weixin_sns";
        }
        return "";
    }

    /**
     * Stores the bundle itself, not a copy, and returns this so the call can be chained before
     * share.
     */
    public ShareChannel withExtras(Bundle bundle) {
        this.extras = bundle;
        return this;
    }

    /**
     * Called by ShareManager.reset so the channel stops holding the activity after a share ends.
     */
    public void clearActivity() {
        this.activity = null;
    }

    public static void reportShareEvent(Context context, Bundle bundle, String str) {
        if (!PatchProxy.proxy(new Object[]{context, bundle, str}, (Object) null, changeQuickRedirect, true, 17864, new Class[]{Context.class, Bundle.class, String.class}, Void.TYPE).isSupported) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("type", str);
            // bundle must not be null; the event name comes from its umeng_event entry, and the
            // outcome, such as QQ_complete, goes under the type key.
            UmengAnalytics.onEvent(context, bundle.getString("umeng_event"), hashMap);
        }
    }
}
