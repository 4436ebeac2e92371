/*
 * Drives five share-channel image buttons on a live prepare screen. Each button's Boolean tag
 * marks whether it is the lit, selected channel, and at most one tag is true at a time. A click on
 * an unlit button dims all five, lights that one and points a tip at it; a click on the lit one
 * only dims all five. setPosition reads the lit channel, saves its name to preferences, then
 * either calls the close listener at once or runs startShare. startShare requests share text from
 * the live API, loads the anchor avatar and hands a Bundle to ShareManager. onClose relights
 * whatever channel was saved.
 */
package com.obtara.easylive.live.control;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tortavio.R;
import com.tortavio.models.ElExtraData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.live.publisher.view.PointerToastView;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.model.HXShareType;
import com.obtara.easylive.model.ShareWord;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.sdk.SdkCallback;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.app.ShareManager;
import com.obtara.easylive.special.util.BitmapSaver;
import com.obtara.easylive.utils.AppContextHolder;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.base.app.util.PreferenceManager2;

public class SharePanelController {

    /**
     * Called when the share flow ends on its own: on an API error, after a Weibo share reports
     * success, or from setPosition when no channel is lit.
     */
    public interface CloseListener {
        void onClose();
    }

    /**
     * Robust hot-patch hook; while a patch for this class is loaded, each PatchProxy.proxy call
     * below runs the patch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 各平台的share type
    private static final String shareTypeWeixin = HXShareType.WEIXIN.getName();
    /**
     * These names are what saveChannel writes to preferences and what restoreSelection compares
     * against, so a saved value only restores if HXShareType still returns the same name.
     */
    private static final String shareTypeWeixinSns = HXShareType.WEIXIN_SNS.getName();
    private static final String shareTypeQq = HXShareType.QQ.getName();
    private static final String shareTypeQzone = HXShareType.QZONE.getName();
    private static final String shareTypeWeibo = HXShareType.SINAWEIBO.getName();
    // 按钮
    private ImageView wechatButton;
    /**
     * getSelectedShareType and the click listener unbox each button's tag as a Boolean, so every
     * tag must be set before either of them runs; the constructor sets them all at its end.
     */
    private ImageView wechatFeedButton;
    private ImageView qqButton;
    private ImageView qzoneButton;
    private ImageView weiboButton;
    // tips
    private PointerToastView toastView;
    // 分享回调
    private CloseListener shareCallback = new CloseListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClose() {

        }
    };
    // 是否正在等待分享完成
    private boolean awaitingShare = false;
    /**
     * Serves as the lifecycle owner that ends the API subscription in submitShare, and as the host
     * Activity passed to ShareManager.
     */
    private final Activity activity;

    /**
     * rootView must contain all five button ids, because findViewById returns null for a missing
     * id and setOnClickListener would then throw. The constructor finishes with every tag set to
     * false, so no channel is selected until a click or onClose.
     */
    public SharePanelController(ViewGroup rootView, Activity context) {
        this.activity = context;
        toastView = new PointerToastView(context);
        // 微信
        int id = R.id.live_prepare_share_wechat;
        wechatButton = rootView.findViewById(id);
        // 朋友圈
        id = R.id.live_prepare_share_wechat_feed;
        wechatFeedButton = rootView.findViewById(id);
        // 复用按钮点击事件
        View.OnClickListener listener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Even when a patch replaces this handler, the click is still reported to Sensors
                // Data before returning, as the normal path does at its end.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11340, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Each branch works as a toggle on its own button. Example: WeChat is lit and QQ
                // is tapped, so all five are dimmed with false tags, then QQ is lit with tag true.
                // Tapping QQ again only dims all five, leaving no selection.
                int id = v.getId();
                if (id == R.id.live_prepare_share_wechat) {
                    // The unboxing throws if the tag is null, so it relies on the constructor
                    // having set every tag.
                    Boolean showedTips = (Boolean) v.getTag();
                    if (showedTips) {
                        dimAllShareButtons();
                    } else {
                        // Dimming first clears any other lit button, so after this branch this
                        // button is the only one with a true tag.
                        dimAllShareButtons();
                        wechatButton.setImageResource(R.drawable.el_ic_live_prepare_wechat);
                        wechatButton.setTag(true);
                        // The tip is anchored to the button that was just lit and shows that
                        // channel's string resource.
                        toastView.showTip(shareTypeWeixin, wechatButton, ResourceHelper.getString(R.string.el_live_prepare_share_wechat));
                    }
                } else if (id == R.id.live_prepare_share_wechat_feed) {
                    Boolean showedTips = (Boolean) v.getTag();
                    if (showedTips) {
                        dimAllShareButtons();
                    } else {
                        dimAllShareButtons();
                        wechatFeedButton.setImageResource(R.drawable.el_ic_live_prepare_share_wechat_feed);
                        wechatFeedButton.setTag(true);
                        toastView.showTip(shareTypeWeixin, wechatFeedButton, ResourceHelper.getString(R.string.el_live_prepare_share_wechat_feed));
                    }
                } else if (id == R.id.live_prepare_share_qq) {
                    Boolean showedTips = (Boolean) v.getTag();
                    if (showedTips) {
                        dimAllShareButtons();
                    } else {
                        dimAllShareButtons();
                        qqButton.setImageResource(R.drawable.el_ic_live_prepare_qq);
                        qqButton.setTag(true);
                        toastView.showTip(shareTypeWeixin, qqButton, ResourceHelper.getString(R.string.el_live_prepare_share_qq));
                    }
                } else if (id == R.id.live_prepare_share_qzone) {
                    Boolean showedTips = (Boolean) v.getTag();
                    if (showedTips) {
                        dimAllShareButtons();
                    } else {
                        dimAllShareButtons();
                        qzoneButton.setImageResource(R.drawable.el_ic_live_prepare_qzone);
                        qzoneButton.setTag(true);
                        toastView.showTip(shareTypeWeixin, qzoneButton, ResourceHelper.getString(R.string.el_live_prepare_share_qzone));
                    }
                } else if (id == R.id.live_prepare_share_weibo) {
                    Boolean showedTips = (Boolean) v.getTag();
                    if (showedTips) {
                        dimAllShareButtons();
                    } else {
                        dimAllShareButtons();
                        weiboButton.setImageResource(R.drawable.el_ic_live_prepare_weibo);
                        weiboButton.setTag(true);
                        toastView.showTip(shareTypeWeixin, weiboButton, ResourceHelper.getString(R.string.el_live_prepare_share_weibo));
                    }
                }
                // This runs for every id, including one that matches none of the branches.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        wechatButton.setOnClickListener(listener);
        wechatFeedButton.setOnClickListener(listener);
        // 微信
        id = R.id.live_prepare_share_wechat;
        wechatButton = rootView.findViewById(id);
        // 朋友圈
        id = R.id.live_prepare_share_wechat_feed;
        wechatFeedButton = rootView.findViewById(id);
        wechatButton.setOnClickListener(listener);
        wechatFeedButton.setOnClickListener(listener);
        // qq
        qqButton = rootView.findViewById(R.id.live_prepare_share_qq);
        // qzone
        qzoneButton = rootView.findViewById(R.id.live_prepare_share_qzone);
        // 微博
        weiboButton = rootView.findViewById(R.id.live_prepare_share_weibo);
        // All five buttons share the same listener, which dispatches on the view id.
        qqButton.setOnClickListener(listener);
        qzoneButton.setOnClickListener(listener);
        weiboButton.setOnClickListener(listener);
        // Every tag starts as false so that the Boolean casts in the click listener and in
        // getSelectedShareType always see a value.
        wechatButton.setTag(false);
        wechatFeedButton.setTag(false);
        qqButton.setTag(false);
        qzoneButton.setTag(false);
        weiboButton.setTag(false);
    }

    // 给所有分享按钮置灰
    private void dimAllShareButtons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11333, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each icon is switched to its alpha60 drawable and each tag to false. Until a button is
        // lit again, getSelectedShareType returns null.
        wechatButton.setImageResource(R.drawable.el_ic_live_prepare_wechat_alpha60);
        wechatFeedButton.setImageResource(R.drawable.el_ic_live_prepare_share_wechat_feed_alpha60);
        qqButton.setImageResource(R.drawable.el_ic_live_prepare_qq_alpha60);
        qzoneButton.setImageResource(R.drawable.el_ic_live_prepare_qzone_alpha60);
        weiboButton.setImageResource(R.drawable.el_ic_live_prepare_weibo_alpha60);

        wechatButton.setTag(false);
        wechatFeedButton.setTag(false);
        qqButton.setTag(false);
        qzoneButton.setTag(false);
        weiboButton.setTag(false);
    }

    /**
     * Runs in stages: the API call, then a share word, then the avatar bitmap, then the
     * ShareManager share. The subscription is bound to activity, so it ends with it. Only an API
     * error or a Weibo success reaches the close listener.
     */
    private void submitShare(HXShareType shareType, final Bundle extras, final int roomId, int inkecoinCount) {
        if (PatchProxy.proxy(new Object[]{shareType, extras, new Integer(roomId), new Integer(inkecoinCount)}, this, changeQuickRedirect, false, 11336, new Class[]{HXShareType.class, Bundle.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Reached through startShare, inkecoinCount holds startShare's ivenueId and roomId holds
        // its totalCount.
        ApiManager.getInstance().getLiveApi().share(1, inkecoinCount, roomId, 0)
                .compose(LifecycleTransformers.bindContext(activity))
                .subscribe(new ApiSubscriber() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onErrorReceived(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 11341, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // An API failure calls the listener but leaves awaitingShare as startShare
                        // set it.
                        SharePanelController.this.shareCallback.onClose();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 11343, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The payload is cast to ShareWord, so the endpoint's result must be of
                        // that type.
                        handleShareWord((ShareWord) o);
                    }

                    public void handleShareWord(final ShareWord shareWord) {
                        if (PatchProxy.proxy(new Object[]{shareWord}, this, changeQuickRedirect, false, 11342, new Class[]{ShareWord.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        final Bundle bundle = new Bundle();
                        // Both avatar URLs use the same _200_200.jpg suffix. The anchor photo
                        // becomes thumb_data_url and is also the bitmap loaded below, while the
                        // current user's head photo goes in as imageUrl.
                        String anchorUrl = ELImageManager.buildImageUrl(CurrentUser.getSelfUserInfo().getAnchorheadphoto(), "_200_200.jpg");

                        bundle.putString("umeng_event", "主播端准备页面分享");
                        bundle.putString("title", shareWord.title);
                        bundle.putString("targetUrl", shareWord.url);
                        bundle.putString("summary", shareWord.desc);
                        ElExtraData elExtraData = new ElExtraData(shareWord.cbItemIcon);
                        // The extra data is sent as a JSON string built from the share word's
                        // cbItemIcon.
                        bundle.putString("easyliveextradata", elExtraData.toJson());
                        String imgUrl = ELImageManager.buildImageUrl(CurrentUser.getUserInfo().getHeadPhoto(), "_200_200.jpg");
                        bundle.putString("imageUrl", imgUrl);
                        // The extras from startShare (sessionid and type) travel nested under the
                        // "tag" key.
                        bundle.putBundle("tag", extras);
                        bundle.putString("thumb_data_url", anchorUrl);

                        // The share starts only after this bitmap finishes loading; with no ready
                        // callback, no share is started.
                        ELImageManager.loadBitmap(AppContextHolder.getAppContext(), anchorUrl, new SimpleTarget<Bitmap>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (PatchProxy.proxy(new Object[]{resource, transition}, this, changeQuickRedirect, false, 11344, new Class[]{Bitmap.class, Transition.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // The bitmap is written to BitmapSaver.SCREENSHOT_PATH before
                                // startShare is called.
                                BitmapSaver.saveBitmap(resource, BitmapSaver.SCREENSHOT_PATH);
                                ShareManager.getInstance().startShare(activity, shareType, bundle, new SdkCallback() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onSuccess(Object result) {
                                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 11347, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        handleShareResult((HXShareType) result);
                                    }

                                    public void handleShareResult(HXShareType result) {
                                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 11346, new Class[]{HXShareType.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        // Only a Weibo success clears awaitingShare and calls the
                                        // listener. Success on any other channel leaves both
                                        // unchanged, so the next isShowing call still returns
                                        // true.
                                        if (HXShareType.SINAWEIBO == result) {
                                            SharePanelController.this.awaitingShare = false;
                                            SharePanelController.this.shareCallback.onClose();
                                        }
                                    }

                                    @Override
                                    public void onError(int code, String error) {
                                    }
                                });
                            }
                        });
                    }
                });
    }

    /**
     * Returns the stored channel name, or "" if none was saved, so restoreSelection can call
     * equals without a null check.
     */
    private String getSavedChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11329, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return PreferenceManager2.getInstance().getString("live_prepare_share_channel", "");
    }

    /**
     * Checks the tags in a fixed order (WeChat, Moments, QQ, Qzone, Weibo) and returns the first
     * one that is true. It returns null when no button is lit.
     */
    private HXShareType getSelectedShareType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11331, new Class[0], HXShareType.class);
        if (result.isSupported) {
            return (HXShareType) result.result;
        }
        HXShareType shareType = null;

        if ((Boolean) wechatButton.getTag()) {
            shareType = HXShareType.WEIXIN;
        } else if ((Boolean) wechatFeedButton.getTag()) {
            shareType = HXShareType.WEIXIN_SNS;
        } else if ((Boolean) qqButton.getTag()) {
            shareType = HXShareType.QQ;
        } else if ((Boolean) qzoneButton.getTag()) {
            shareType = HXShareType.QZONE;
        } else if ((Boolean) weiboButton.getTag()) {
            shareType = HXShareType.SINAWEIBO;
        }

        return shareType;
    }

    /**
     * Lights only the button whose name matches the saved channel; an empty or unknown value
     * matches none. It does not dim the other buttons, so callers dim first, as onClose does.
     */
    private void restoreSelection() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11330, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String channel = getSavedChannel();
        if (channel.equals(shareTypeWeixin)) {
            wechatButton.setImageResource(R.drawable.el_ic_live_prepare_wechat);
            wechatButton.setTag(true);
        } else if (channel.equals(shareTypeWeixinSns)) {
            wechatFeedButton.setImageResource(R.drawable.el_ic_live_prepare_share_wechat_feed);
            wechatFeedButton.setTag(true);
        } else if (channel.equals(shareTypeQq)) {
            qqButton.setImageResource(R.drawable.el_ic_live_prepare_qq);
            qqButton.setTag(true);
        } else if (channel.equals(shareTypeQzone)) {
            qzoneButton.setImageResource(R.drawable.el_ic_live_prepare_qzone);
            qzoneButton.setTag(true);
        } else if (channel.equals(shareTypeWeibo)) {
            weiboButton.setImageResource(R.drawable.el_ic_live_prepare_weibo);
            weiboButton.setTag(true);
        }
    }

    /**
     * A null type is stored as "", which later restores to no selection.
     */
    private void saveChannel(HXShareType shareType) {
        if (PatchProxy.proxy(new Object[]{shareType}, this, changeQuickRedirect, false, 11338, new Class[]{HXShareType.class}, Void.TYPE).isSupported) {
            return;
        }
        PreferenceManager2.getInstance().putString("live_prepare_share_channel", EmptyUtils.isNull(shareType) ? "" : shareType.getName());
    }

    /**
     * Resets the panel to the last saved channel. Dimming first ensures that only the restored
     * button ends up lit.
     */
    public void onClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11332, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dimAllShareButtons();
        restoreSelection();
    }

    /**
     * The selection is saved even when it is null, so clearing the selection also clears the
     * stored channel. userId and pkId reach startShare as ivenueId and totalCount.
     */
    public void setPosition(int userId, int pkId) {
        if (PatchProxy.proxy(new Object[]{new Integer(userId), new Integer(pkId)}, this, changeQuickRedirect, false, 11337, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        HXShareType shareType = getSelectedShareType();
        saveChannel(shareType);
        if (EmptyUtils.isNull(shareType)) {
            // 既没有显示tips也没有选择分享通道
            shareCallback.onClose();
        } else {
            startShare(shareType, userId, pkId);
        }
    }

    /**
     * 检查是否在等待分享回调
     */
    public boolean isShowing() {
        // Reading the flag consumes it. Example: startShare, then isShowing() returns true, then a
        // second isShowing() returns false.
        if (awaitingShare) {
            awaitingShare = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when WeChat or WeChat Moments is the lit channel. It is false for the other
     * channels and when nothing is selected.
     */
    public boolean isDragging() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11334, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        HXShareType shareType = getSelectedShareType();
        return EmptyUtils.isNotNull(shareType) && (shareType == HXShareType.WEIXIN || shareType == HXShareType.WEIXIN_SNS);
    }

    /**
     * Replaces the no-op default. This listener is also called from the API and share SDK
     * callbacks, not only from setPosition.
     */
    public void setDragListener(CloseListener listener) {
        this.shareCallback = listener;
    }

    /**
     * Sets the pending flag before the request goes out. ivenueId is packed as "sessionid" and the
     * string "0" as "type", and the call below passes totalCount as roomId and ivenueId as
     * inkecoinCount.
     */
    public void startShare(HXShareType shareType, int ivenueId, int totalCount) {
        if (PatchProxy.proxy(new Object[]{shareType, new Integer(ivenueId), new Integer(totalCount)}, this, changeQuickRedirect, false, 11335, new Class[]{HXShareType.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.awaitingShare = true;
        final Bundle bundle = new Bundle();
        bundle.putInt("sessionid", ivenueId);
        bundle.putString("type", 0 + "");
        submitShare(shareType, bundle, totalCount, ivenueId);
    }
}
