/*
 * A share channel that posts to WeChat Moments. It logs an analytics event, sets the media type in
 * the shared extras, and hands the extras to WeiXinPlatform.shareToFriends. When an image URL is
 * present, it loads the bitmap first and adds its PNG bytes as imageData. A failed load still
 * shares, just without the image bytes.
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

public class WeChatMomentsShare extends ShareChannel {

    public WeChatMomentsShare(Activity activity) {
        super(activity);
        shareType = HXShareType.WEIXIN_SNS;
        iconRes = R.drawable.el_ic_share_friends_icon_normal;
        channelName = CHANNEL_WEIXIN_SNS;
    }

    @Override
    public void share() {
        UmengAnalytics.onEvent(activity, "微信朋友圈分享按钮");
        shareToWeChatMoments();
    }

    public void shareToWeChatMoments() {
        // The media type is set before the image branch, so each of the three share paths sees it.
        extras.putInt("cb_media_type", 0);
        String imageUrl = extras.getString("imageUrl");
        if (!TextUtils.isEmpty(imageUrl)) {
            // Loading is asynchronous: the share is sent from the Glide callback after this method
            // has returned.
            ELImageManager.loadBitmap(AppContextHolder.getAppContext(), imageUrl, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    // The bitmap is stored as PNG bytes under imageData, in the same extras passed
                    // to the platform call.
                    extras.putByteArray("imageData", ImageUtils.toPngBytes(bitmap));
                    new WeiXinPlatform().shareToFriends(activity, extras);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // A failed download still shares, with the extras as they were.
                    new WeiXinPlatform().shareToFriends(activity, extras);
                }
            });
        } else {
            // With no image URL, the share is sent at once.
            new WeiXinPlatform().shareToFriends(activity, extras);
        }
    }

}
