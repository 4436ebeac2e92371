/*
 * Prepares the current extras for a QQ share and passes them to a new QqShareHandler, falling back
 * to the default bundle when no extras were set.
 */
package com.obtara.easylive.social.share;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.R;
import com.obtara.easylive.model.HXShareType;
import com.obtara.easylive.social.QqShareHandler;
import com.obtara.easylive.utils.UmengAnalytics;

public class QqShareChannel extends ShareChannel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public QqShareChannel(Activity activity) {
        super(activity);
        this.shareType = HXShareType.QQ;
        this.iconRes = R.drawable.el_ic_share_qq_icon_normal;
        this.channelName = CHANNEL_QQ;
    }

    @Override
    public void share() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17868, new Class[0], Void.TYPE).isSupported) {
            shareNow();
        }
    }

    public void shareNow() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17869, new Class[0], Void.TYPE).isSupported) {
            UmengAnalytics.onEvent(this.activity, "qq分享按钮");
            if (this.extras == null) {
                this.extras = createDefaultBundle();
            }
            // The bundle held in extras is changed in place, so a Bundle given through withExtras
            // also gains req_type and loses imageLocalUrl.
            this.extras.putInt("req_type", 1);
            // A local image path is moved to the imageUrl key, replacing any imageUrl already
            // present; e.g. imageLocalUrl=/sdcard/a.jpg becomes imageUrl=/sdcard/a.jpg.
            if (this.extras.containsKey("imageLocalUrl")) {
                String string = this.extras.getString("imageLocalUrl");
                this.extras.remove("imageLocalUrl");
                this.extras.putString("imageUrl", string);
            }
            new QqShareHandler().shareToQq(this.activity, this.extras);
        }
    }
}
