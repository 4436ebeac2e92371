/*
 * Turns the current or default extras into a separate bundle in which Tortavio-only keys take over
 * targetUrl and summary. It then shares that bundle through a new TortavioPlatform bound to the
 * activity, leaving the extras themselves unchanged.
 */
package com.obtara.easylive.social.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.R;
import com.obtara.easylive.model.HXShareType;
import com.obtara.easylive.social.TortavioPlatform;
import com.obtara.easylive.utils.UmengAnalytics;

/**
 * Shares through TortavioPlatform using a copy of the extras, with Tortavio-specific overrides
 * applied.
 */
public class TortavioShareChannel extends ShareChannel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TortavioShareChannel(Activity activity) {
        super(activity);
        this.shareType = HXShareType.TORTAVIO;
        this.iconRes = R.drawable.el_ic_share_tortavio_icon_normal;
        this.channelName = CHANNEL_TORTAVIO;
    }

    @Override
    public void share() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17865, new Class[0], Void.TYPE).isSupported) {
            shareNow();
        }
    }

    public void shareNow() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17866, new Class[0], Void.TYPE).isSupported) {
            UmengAnalytics.onEvent(this.activity, "唱吧分享按钮");
            if (this.extras == null) {
                this.extras = createDefaultBundle();
            }
            // Copying with putAll keeps the caller's bundle intact, unlike the QQ and Qzone
            // channels, which edit it in place.
            Bundle bundle = new Bundle();
            bundle.putAll(this.extras);
            // An empty or null tortavio_target_url keeps the original targetUrl.
            if (this.extras.containsKey("tortavio_target_url")) {
                String string = this.extras.getString("tortavio_target_url");
                if (!TextUtils.isEmpty(string)) {
                    bundle.putString("targetUrl", string);
                }
            }
            // tortavio_content replaces summary whenever the key is present, even when its value
            // is null.
            if (this.extras.containsKey("tortavio_content")) {
                bundle.putString("summary", this.extras.getString("tortavio_content"));
            }
            // A platform object is created for each share, and the activity is passed both to its
            // constructor and to share.
            new TortavioPlatform(this.activity).share(this.activity, bundle);
        }
    }
}
