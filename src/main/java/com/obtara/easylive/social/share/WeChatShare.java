/*
 * Shares to a WeChat chat. It logs an analytics event, drops one key from the shared extras and
 * hands them to WeiXinPlatform.shareToWechat. When an image URL is present, the bitmap is
 * downloaded first and its PNG bytes are added as imageData. A failed download still shares,
 * without the image bytes.
 */
package com.obtara.easylive.social.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obtara.easylive.R;
import com.obtara.easylive.model.HXShareType;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.social.WeiXinPlatform;
import com.obtara.easylive.utils.AppContextHolder;
import com.obtara.easylive.utils.ImageUtils;
import com.obtara.easylive.utils.UmengAnalytics;

public class WeChatShare extends ShareChannel {

    public WeChatShare(Activity activity) {
        super(activity);
        shareType = HXShareType.WEIXIN;
        iconRes = R.drawable.el_ic_share_wx_icon_normal;
        channelName = CHANNEL_WEIXIN;
    }

    @Override
    public void share() {
        UmengAnalytics.onEvent(activity, "微信分享按钮");
        shareToWeChat();
    }

    public void shareToWeChat() {
        // The key is removed before any branch, so none of the three shareToWechat calls sees it.
        extras.remove("tortavio_weixin_sns");
        String imageUrl = extras.getString("imageUrl");
        // An empty or missing imageUrl skips the download and shares at once.
        if (!TextUtils.isEmpty(imageUrl)) {
            // The callback runs after this method returns, so extras must still hold the share
            // data when the image arrives.
            ELImageManager.loadBitmap(AppContextHolder.getAppContext(), imageUrl, new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    // PNG bytes go into the same extras, so the platform call gets the image along
                    // with the text fields.
                    extras.putByteArray("imageData", ImageUtils.toPngBytes(bitmap));
                    new WeiXinPlatform().shareToWechat(activity, extras);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // Falls back to sharing without imageData rather than dropping the share.
                    new WeiXinPlatform().shareToWechat(activity, extras);
                }
            });
        } else {
            new WeiXinPlatform().shareToWechat(activity, extras);
        }
    }

}
