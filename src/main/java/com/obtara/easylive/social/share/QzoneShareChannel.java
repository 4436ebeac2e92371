/*
 * Reshapes the current extras into the form a Qzone share needs and hands them to a new
 * QqShareHandler. The target URL gains extra parameters, fixed site and app names are set, and
 * every image source is gathered into one ArrayList stored under imageUrl. A local image is copied
 * to a timestamped file in the temp directory, and its path is also left in
 * BitmapSaver.pendingImagePath. The copy happens only when the file exists and the network is
 * connected.
 */
package com.obtara.easylive.social.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.R;
import com.obtara.easylive.base.app.util.FileCopier;
import com.obtara.easylive.network.NetworkMonitor;
import com.obtara.easylive.model.HXShareType;
import com.obtara.easylive.social.QqShareHandler;
import com.obtara.easylive.social.auth.ShareUrlBuilder;
import com.obtara.easylive.special.util.BitmapSaver;
import com.obtara.easylive.utils.StorageDirs;
import com.obtara.easylive.utils.UmengAnalytics;

import java.io.File;
import java.util.ArrayList;

public class QzoneShareChannel extends ShareChannel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned inside the condition in shareNow and read again when copying, so it keeps the last
     * imageLocalUrl value read, even when the copy was skipped.
     */
    private String localImagePath;

    private boolean hasLocalImage = false;

    public QzoneShareChannel(Activity activity) {
        super(activity);
        this.shareType = HXShareType.QZONE;
        this.iconRes = R.drawable.el_ic_share_qqzone_icon_normal;
        this.channelName = CHANNEL_QZONE;
    }

    @Override
    public void share() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17870, new Class[0], Void.TYPE).isSupported) {
            UmengAnalytics.onEvent(this.activity, "QQ空间分享按钮");
            shareNow();
        }
    }

    public void shareNow() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17871, new Class[0], Void.TYPE).isSupported) {
            if (this.extras == null) {
                this.extras = createDefaultBundle();
            }
            this.extras.putString("targetUrl", ShareUrlBuilder.appendShareParams(this.extras.getString("targetUrl"), "qzone"));
            this.extras.putString("site", "share.example");
            this.extras.putString("appName", "示例应用");
            ArrayList<String> arrayList = new ArrayList<>();
            // Reset on every call so that a local image copied for an earlier share does not
            // affect this one.
            this.hasLocalImage = false;
            // All four checks must pass. With an empty path, a missing file or no connection,
            // imageLocalUrl stays in the bundle and only imageUrl is used. The && chain
            // short-circuits, so localImagePath is reassigned only when the key exists.
            if (this.extras.containsKey("imageLocalUrl") && !TextUtils.isEmpty(this.localImagePath = this.extras.getString("imageLocalUrl")) && new File(this.localImagePath).exists() && NetworkMonitor.isConnected()) {
                this.hasLocalImage = true;
                BitmapSaver.pendingImagePath = StorageDirs.getTempDir() + File.separator + System.currentTimeMillis() + ".jpg";
                FileCopier.copy(new File(this.localImagePath), new File(BitmapSaver.pendingImagePath));
                arrayList.add(BitmapSaver.pendingImagePath);
                // Both image keys are dropped so the copied file is the only image; imageUrl is
                // rebuilt below.
                this.extras.remove("imageLocalUrl");
                this.extras.remove("imageUrl");
            }
            if (this.extras.containsKey("imageUrl")) {
                if (this.extras.getString("imageUrl") != null) {
                    arrayList.add(this.extras.getString("imageUrl"));
                } else if (this.extras.getStringArrayList("imageUrl") != null) {
                    ArrayList<String> stringArrayList = this.extras.getStringArrayList("imageUrl");
                    // hasLocalImage is reset on each call and only set when this call already
                    // removed imageUrl, so the list entries are normally used below.
                    if (this.hasLocalImage) {
                        BitmapSaver.pendingImagePath = StorageDirs.getTempDir() + File.separator + System.currentTimeMillis() + ".jpg";
                        FileCopier.copy(new File(this.localImagePath), new File(BitmapSaver.pendingImagePath));
                        arrayList.add(BitmapSaver.pendingImagePath);
                    } else {
                        for (int i = 0; i < stringArrayList.size(); i++) {
                            arrayList.add(stringArrayList.get(i));
                        }
                    }
                }
                this.extras.remove("imageUrl");
            }
            // imageUrl is always written as a string list here, and the list is empty when no
            // image was found.
            this.extras.putStringArrayList("imageUrl", arrayList);
            new QqShareHandler().shareToQzone(this.activity, this.extras);
        }
    }
}
