/*
 * The constructor keeps nothing, so every instance behaves the same; share ignores its params and
 * shows the not-found text before ShareManager.cancel ends the share.
 */
package com.obtara.easylive.social;

import android.app.Activity;
import android.os.Bundle;

import com.obtara.easylive.social.share.ShareManager;
import com.obtara.easylive.utils.ToastUtils;

/**
 * 分享到宿主 App：宿主 App 不在本机时提示并结束本次分享
 */
public class TortavioPlatform {
    public TortavioPlatform(Activity activity) {
    }

    public void share(Activity activity, Bundle params) {
        ToastUtils.showLong(activity.getString(com.tortavio.R.string.el_tip_we_not_find_tortavio));
        ShareManager.cancel();
    }
}
