/*
 * A share-panel channel for Sina Weibo. On share it logs an analytics event and waits for the
 * Weibo SDK to finish initializing. It then either shows a not-installed toast or builds the post
 * text from the shared extras. The text is put back into extras as weibocontent, and the callback
 * activity that hosts the Weibo share fragment is opened with those extras.
 */
package com.obtara.easylive.social.share;

import android.app.Activity;
import android.text.TextUtils;

import com.obtara.easylive.R;
import com.obtara.easylive.model.HXShareType;
import com.obtara.easylive.share.SinaPlatform;
import com.obtara.easylive.social.share.activitys.WBShareCallBackActivity;
import com.obtara.easylive.social.share.fragment.WBShareCallBackFragment;
import com.obtara.easylive.utils.AppContextHolder;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.UmengAnalytics;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class SinaWeiboShare extends ShareChannel {

    /**
     * Holds the Activity passed to the constructor; shareToWeibo launches the callback activity
     * from this reference.
     */
    private Activity activity2;

    public SinaWeiboShare(Activity activity) {
        super(activity);
        this.activity2 = activity;
        shareType = HXShareType.SINAWEIBO;
        iconRes = R.drawable.el_ic_share_sina_icon_normal;
        channelName = CHANNEL_WEIBO;
    }

    @Override
    public void share() {
        UmengAnalytics.onEvent(activity, "新浪微博分享按钮");
        // Only onComplete acts. Emitted values and init errors are ignored, so a failed init shows
        // no toast and shares nothing.
        SinaPlatform.initSdk(AppContextHolder.getAppContext()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {

            }

            @Override
            public void onNext(@NonNull Object o) {

            }

            @Override
            public void onError(@NonNull Throwable throwable) {

            }

            @Override
            public void onComplete() {
                // The install check runs only after init completes.
                if (SinaPlatform.isInstalled()) {
                    shareToWeibo();
                } else {
                    ToastUtils.showShortResId(R.string.el_share_channel_sina_not_install);
                }
            }
        });
    }

    public void shareToWeibo() {
        // Without extras, nothing is shared.
        if (extras == null) return;
        StringBuilder content = new StringBuilder();
        if (extras.containsKey("atSinaFriends"))
            content.append(extras.getString("atSinaFriends"));
        String title = null;
        if (extras.containsKey("title")) title = extras.getString("title");
        if (TextUtils.isEmpty(title) && extras.containsKey("summary"))
            title = extras.getString("summary");
        if (!TextUtils.isEmpty(title)) content.append(title);

        if (extras.containsKey("targetUrl") && extras.getString("targetUrl") != null)
            content.append(extras.getString("targetUrl"));
        // The Bundle is changed in place, so the composed text travels in the same extras passed
        // to the callback activity.
        extras.putString("weibocontent", content.toString());

        if (activity2 != null) {
            WBShareCallBackActivity.startWithFragment(activity2, WBShareCallBackFragment.class.getName(), extras);
        }
    }

}
