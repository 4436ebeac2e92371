/*
 * Manages the live room's transient tips: bubble popups with a down arrow pointing at a given
 * button (invalid bag gift, gift box, PK match, PK invitation, wish list, praise) and an inflated
 * double-click-follow banner with an animated image. Most show methods build their popup once and
 * reuse it, often wait for the fragment's bottom view to finish a layout pass, show it, record a
 * preference flag so it is not repeated, and start an RxJava timer that later calls the matching
 * dismiss method. The dismiss methods hide the popup or banner and dispose its timers, and can be
 * called whether or not the tip is showing. setSessionInfo must be called before showInvalidBagTip
 * or that tip is skipped. Each method except the constructor and setSessionInfo first asks
 * PatchProxy and returns, or returns its result, when it reports the call as supported.
 */
package com.obtara.easylive.live.receiver.controller;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.tortavio.image.image.target.ImageTarget;
import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.BubbleStyle;
import com.cpiz.android.bubbleview.BubbleTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.base.app.util.PreferenceManager2;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.animation.AnimatedDrawableHelper;
import com.obtara.easylive.model.ElGiftBoxConfigBubble;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.rx.CompositeDisposable2;
import com.obtara.easylive.special.rx.IoScheduler;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.PreferenceUtils;
import com.obtara.easylive.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class IntermediaryTipController {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected IntermediaryFloatLayerFragment fragment;
    //背包赠送礼物提示
    private BubblePopupWindow invalidBagPopup;
    /**
     * Holds the 5-second auto-dismiss timer of the invalid bag tip; disposed by
     * dismissInvalidBagTip.
     */
    private CompositeDisposable2 invalidBagDisposable;
    /**
     * Gift box bubble, built on first show and reused; a touch outside it closes it.
     */
    private BubblePopupWindow giftBoxPopup;
    /**
     * 3-second auto-dismiss timer of the gift box bubble.
     */
    private CompositeDisposable2 giftBoxDisposable;
    //新用户 双击关注
    private RelativeLayout doubleClickFollowLayout;
    private ImageView doubleClickFollowImage;
    /**
     * Root inflated from the ViewStub; once non-null, the banner views below have already been
     * looked up and the stub is not inflated again.
     */
    private View doubleClickFollowView;
    /**
     * One container for both the 10-second dismiss timer and the 3-second animation repeat, so
     * disposing it stops both.
     */
    private CompositeDisposable2 doubleClickFollowDisposable;

    //pk参与者接收邀请提示
    private BubblePopupWindow pkInvitationPopup;
    /**
     * PK match bubble; unlike most tips here it has no timer and no shown-flag.
     */
    private BubblePopupWindow matchPopup;

    //底部点赞按钮气泡
    private BubblePopupWindow praiseBubblePopup;
    /**
     * Pending delay before the praise bubble appears, taken from waitSec in the server config.
     */
    private CompositeDisposable2 praiseDelayDisposable;
    /**
     * Timer that hides the praise bubble after showSec seconds.
     */
    private CompositeDisposable2 praiseShowDisposable;
    //心愿单提示
    private BubblePopupWindow wishListPopup;
    /**
     * 5-second auto-dismiss timer of the wish list bubble.
     */
    private CompositeDisposable2 wishListDisposable;
    /**
     * Set through setSessionInfo; while it is null, showInvalidBagTip does nothing.
     */
    private SessionInfo sessionInfo;

    public IntermediaryTipController(IntermediaryFloatLayerFragment fragment) {
        this.fragment = fragment;
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    /**
     * Shows the invalid bag gift tip at most once per calendar day and only when sessionInfo asks
     * for hints; it points at v after the bottom view's next layout pass and hides itself after 5
     * seconds.
     */
    public void showInvalidBagTip(final View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12790, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        if (sessionInfo == null) {
            return;
        }
        // isFirstShowToday stores today's date whenever it returns true, so the day is used up
        // here even before the popup appears; because of the short-circuit it is not consulted at
        // all when isHint() is false.
        if (sessionInfo.isHint() && isFirstShowToday("bag_gift_invalid")) {
            if (invalidBagPopup == null) {
                View popupView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.el_usertask_popview_layout, null);
                BubbleTextView textView = (BubbleTextView) popupView.findViewById(R.id.popup_bubble);
                textView.setText(fragment.getString(R.string.el_bag_gift_invalid_pop));
                invalidBagPopup = new BubblePopupWindow(popupView, textView);
                invalidBagPopup.setCancelOnTouchOutside(false);
            }
            //在底部view布局完成后再显示
            fragment.getBottomView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12818, new Class[0],
                            void.class).isSupported) {
                        return;
                    }
                    // Removing the listener first makes this run once; left in place, every later
                    // layout pass would show the tip again and start another timer.
                    fragment.getBottomView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    //显示tip
                    invalidBagPopup.showArrowTo(v, BubbleStyle.ArrowDirection.Down);
                    // The new timer replaces the field, so dismissInvalidBagTip disposes only the
                    // most recent one.
                    invalidBagDisposable = new CompositeDisposable2(Observable.timer(5, TimeUnit.SECONDS).subscribeOn(IoScheduler.getIoScheduler())
                            .compose(LifecycleTransformers.bindFragment(fragment))
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 12819,
                                            new Class[]{Long.class}, void.class).isSupported) {
                                        return;
                                    }
                                    dismissInvalidBagTip();
                                }
                            }));
                }
            });
        }
    }

    /**
     * 金宝箱提示
     *
     * @param isOnGlobalLayout 是否在布局完成后再显示
     */
    public void showGiftBoxBubble(final View v, boolean isOnGlobalLayout) {
        if (PatchProxy.proxy(new Object[]{v, new Byte((byte) (isOnGlobalLayout ? 1 : 0))}, this, changeQuickRedirect, false,
                12787, new Class[]{View.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // The popup is built once and reused by later calls, keeping its first text.
        if (giftBoxPopup == null) {
            View popupView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.el_usertask_popview_layout, null);
            BubbleTextView textView = (BubbleTextView) popupView.findViewById(R.id.popup_bubble);
            textView.setText(fragment.getString(R.string.el_gift_box_bubble_pop));
            giftBoxPopup = new BubblePopupWindow(popupView, textView);
            giftBoxPopup.setCancelOnTouchOutside(true);
        }
        // true defers showing until the bottom view has been laid out, so the arrow is placed
        // against the view's final position; false shows at once.
        if (isOnGlobalLayout) {
            //在底部view布局完成后再显示
            fragment.getBottomView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12817, new Class[0],
                            void.class).isSupported) {
                        return;
                    }
                    // One-shot listener, removed before showing so the bubble appears once per
                    // call.
                    fragment.getBottomView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    showGiftBoxPopup(v);
                }
            });
        } else {
            showGiftBoxPopup(v);
        }


    }

    /**
     * Shows the gift box bubble, marks it as shown for the current user and closes it after 3
     * seconds; giftBoxPopup must already exist, which showGiftBoxBubble ensures before calling
     * here.
     */
    private void showGiftBoxPopup(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12788, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        giftBoxPopup.showArrowTo(v, BubbleStyle.ArrowDirection.Down);
        // The flag key ends with the user id, so each account on the device has its own record;
        // this class writes the key but does not read it.
        PreferenceUtils.putBooleanUnchecked("gift_box_pop_bubble_showed" + CurrentUser.getUserInfo().getUserId(), true);
        giftBoxDisposable = new CompositeDisposable2(Observable.timer(3, TimeUnit.SECONDS).subscribeOn(IoScheduler.getIoScheduler())
                .compose(LifecycleTransformers.bindFragment(fragment))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        onGiftBoxTimeout(aLong);
                    }
                }));
    }

    /**
     * Shows the match bubble on every call with no frequency limit; it stays until
     * dismissMatchTip, since outside touches do not close it.
     */
    public void showMatchTip(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12804, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        if (matchPopup == null) {
            View popupView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.el_usertask_popview_layout, null);
            BubbleTextView textView = (BubbleTextView) popupView.findViewById(R.id.popup_bubble);
            textView.setText(fragment.getContext().getString(R.string.el_audio_pk_btn_match_pop));
            matchPopup = new BubblePopupWindow(popupView, textView);
            matchPopup.setCancelOnTouchOutside(false);
        }
        matchPopup.showArrowTo(v, BubbleStyle.ArrowDirection.Down);
    }

    /**
     * Shows the PK invitation bubble once per user: a hidden anchor returns early without using up
     * the chance, and the flag is written right after showing.
     */
    public void showPkInvitationTip(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12795, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (PreferenceUtils.getBoolean("receive_pk_invitation_pop_bubble_showed" + CurrentUser.getUserInfo().getUserId(), false)) {
            return;
        }
        if (pkInvitationPopup == null) {
            View popupView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.el_usertask_popview_layout, null);
            BubbleTextView textView = (BubbleTextView) popupView.findViewById(R.id.popup_bubble);
            textView.setText(fragment.getString(R.string.el_receive_pk_invitation_bubble_pop));
            pkInvitationPopup = new BubblePopupWindow(popupView, textView);
            pkInvitationPopup.setCancelOnTouchOutside(false);
        }
        pkInvitationPopup.showArrowTo(v, BubbleStyle.ArrowDirection.Down);
        PreferenceUtils.putBooleanUnchecked("receive_pk_invitation_pop_bubble_showed" + CurrentUser.getUserInfo().getUserId(), true);
    }

    /**
     * 心愿单气泡
     *
     * @param isOnGlobalLayout 是否在布局完成后再显示
     */
    public void showWishListBubble(final View v, boolean isOnGlobalLayout) {
        if (PatchProxy.proxy(new Object[]{v, new Byte((byte) (isOnGlobalLayout ? 1 : 0))}, this, changeQuickRedirect, false,
                12806, new Class[]{View.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // The wish-list flag is kept in PreferenceManager2, not PreferenceUtils, so reads and
        // writes of this key must both go through that store, as showWishListBubbleOnce does.
        if (PreferenceManager2.getInstance().getBoolean("el_wish_list_anchor_tips_showed" + CurrentUser.getUserInfo().getUserId(), false)) {
            return;
        }
        if (wishListPopup == null) {
            View popupView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.el_usertask_popview_layout, null);
            BubbleTextView textView = (BubbleTextView) popupView.findViewById(R.id.popup_bubble);
            textView.setText(fragment.getString(R.string.el_wish_list_anchor_tips));
            wishListPopup = new BubblePopupWindow(popupView, textView);
            wishListPopup.setCancelOnTouchOutside(true);
        }
        if (isOnGlobalLayout) {
            //在底部view布局完成后再显示
            fragment.getBottomView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12824, new Class[0],
                            void.class).isSupported) {
                        return;
                    }
                    fragment.getBottomView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    showWishListBubbleOnce(v);
                }
            });
        } else {
            showWishListBubbleOnce(v);
        }


    }

    /**
     * Shows the wish list bubble, records it for this user and closes it after 5 seconds;
     * wishListPopup must already exist, which showWishListBubble ensures.
     */
    private void showWishListBubbleOnce(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12807, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        wishListPopup.showArrowTo(v, BubbleStyle.ArrowDirection.Down);
        PreferenceManager2.getInstance().putBoolean("el_wish_list_anchor_tips_showed" + CurrentUser.getUserInfo().getUserId(), true);
        wishListDisposable = new CompositeDisposable2(Observable.timer(5, TimeUnit.SECONDS).subscribeOn(IoScheduler.getIoScheduler())
                .compose(LifecycleTransformers.bindFragment(fragment))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        onWishTipTimeout(aLong);
                    }
                }));
    }

    /**
     * Returns true only on the first qualifying visit: the per-user flag defaults to true, the
     * anchor must not be followed, and isCbNewUser on the session must be false.
     */
    private boolean shouldShowDoubleClickFollowTip() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12798,
                new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean isFirstShow = PreferenceUtils.getBoolean("first_show_double_click_follow_tips" + CurrentUser.getUserInfo().getUserId(),
                true);
        // The flag is cleared before the isCbNewUser check, so that check failing still uses up
        // the first show. Example: first visit, not followed, isCbNewUser true gives a flag of
        // false and a result of false.
        if (isFirstShow && !fragment.getLiveActivity().isFollowed()) {
            //首次满足条件后记为false，以后不再按首次处理
            PreferenceUtils.putBooleanUnchecked("first_show_double_click_follow_tips" + CurrentUser.getUserInfo().getUserId(), false);
        }
        return isFirstShow && !fragment.getLiveActivity().isFollowed() && !fragment.getSessionInfo3().isCbNewUser();
    }

    /**
     * Inflates the banner from its ViewStub on first use, keeps it hidden until
     * showDoubleClickFollowTip makes it visible, and sends follow button clicks to the fragment.
     */
    public void showDoubleClickFollowTipIfNeeded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12797, new Class[0],
                void.class).isSupported) {
            return;
        }
        if (!shouldShowDoubleClickFollowTip()) {
            return;
        }
        if (doubleClickFollowView == null) {
            //只需要创建一次
            ViewStub bodyViewStub = fragment.getBottomView().findViewById(R.id.live_double_click_follow_view_stub);
            // After inflate the stub is replaced in the view tree, so a second findViewById would
            // return null; the doubleClickFollowView check above keeps this block to one run.
            if (bodyViewStub != null) {
                doubleClickFollowView = bodyViewStub.inflate();
                doubleClickFollowLayout = doubleClickFollowView.findViewById(R.id.live_double_click_follow_rl);
                doubleClickFollowLayout.setVisibility(View.GONE);
                doubleClickFollowImage = (ImageView) doubleClickFollowView.findViewById(R.id.live_double_click_follow_iv);
                TextView btnDoubleFollow = (TextView) doubleClickFollowView.findViewById(R.id.live_double_click_follow_btn);
                // The fragment is the click listener, so the follow action itself is handled
                // there.
                btnDoubleFollow.setOnClickListener(fragment);
            }
        }
        showDoubleClickFollowTip();
    }

    /**
     * 显示双击关注提示
     */
    private void showDoubleClickFollowTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12799, new Class[0],
                void.class).isSupported) {
            return;
        }
        // The container must be created before scheduleFollowAnimRepeat adds to it. With the
        // 10-second timeout and a 3-second interval, the animation is reloaded at 3, 6 and 9
        // seconds after the first load, and the banner is hidden at 10.
        doubleClickFollowDisposable = new CompositeDisposable2(Observable.timer(10, TimeUnit.SECONDS).subscribeOn(IoScheduler.getIoScheduler())
                .compose(LifecycleTransformers.bindFragment(fragment))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        onDoubleClickFollowTimeout(aLong);
                    }
                }));
        doubleClickFollowLayout.setVisibility(View.VISIBLE);
        loadDoubleClickFollowAnim();
        scheduleFollowAnimRepeat();
        ELActionNodeReport.reportShow("新用户引导双击关注", "");
    }

    /**
     * Depends on doubleClickFollowDisposable already existing, since the interval is added to it
     * instead of being stored on its own.
     */
    private void scheduleFollowAnimRepeat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12800, new Class[0],
                void.class).isSupported) {
            return;
        }
        doubleClickFollowDisposable.add(Observable.interval(3, TimeUnit.SECONDS).subscribeOn(IoScheduler.getIoScheduler())
                .compose(LifecycleTransformers.bindFragment(fragment))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        onFollowAnimTick(aLong);
                    }
                })
        );
    }

    /**
     * Loads the animation from a URL held in a string resource and plays it on the banner image;
     * called once when the banner is shown and again on each interval tick.
     */
    private void loadDoubleClickFollowAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12801, new Class[0],
                void.class).isSupported) {
            return;
        }
        ELImageManager.loadTarget(doubleClickFollowImage.getContext(),
                fragment.getResources().getString(R.string.el_live_double_click_follow_anim_url), new ImageTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable) {
                        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 12822,
                                new Class[]{Drawable.class}, void.class).isSupported) {
                            return;
                        }
                        AnimatedDrawableHelper animDrawableWrapper = new AnimatedDrawableHelper(drawable);
                        // A drawable that is already running is stopped before being attached,
                        // then started again below with a loop count of 2.
                        if (animDrawableWrapper.getDrawable().isRunning()) {
                            animDrawableWrapper.getDrawable().stop();
                        }
                        doubleClickFollowImage.setImageDrawable(animDrawableWrapper.getDrawable());
                        animDrawableWrapper.start();
                        animDrawableWrapper.setLoopCount(2);
                    }
                });
    }

    /**
     * Hides the invalid bag tip and cancels its timer; when that timer fires it calls this method
     * itself.
     */
    public void dismissInvalidBagTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12791, new Class[0],
                void.class).isSupported) {
            return;
        }
        if (invalidBagPopup != null && invalidBagPopup.isShowing()) {
            invalidBagPopup.dismiss();
        }
        if (invalidBagDisposable != null) {
            invalidBagDisposable.dispose();
        }
    }


    //================================底部点赞按钮气泡提示==============================================================

    /**
     * 显示底部点赞气泡提示(需要配置和本地数据才显示)
     */
    public void showPraiseBubbleIfNeeded(final View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12792, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // Any level of the server config may be null, and any missing level means no praise
        // bubble.
        if (ServerConfigManager.getInstance().getServerConfig() == null ||
                ServerConfigManager.getInstance().getServerConfig().getGiftBoxConfig() == null ||
                ServerConfigManager.getInstance().getServerConfig().getGiftBoxConfig().getBubble() == null) {
            return;
        }
        final ElGiftBoxConfigBubble bubbleConfig = ServerConfigManager.getInstance().getServerConfig()
                .getGiftBoxConfig().getBubble();
        // The flag key joins user id, bubble id, start time and end time, so a new bubble id or a
        // changed time window gives a new key and the bubble can show again.
        boolean isPraiseBubbleShowed = PreferenceUtils.getBoolean("el_bottom_praise_bubble_showed" + CurrentUser.getUserInfo().getUserId()
                + bubbleConfig.getBubbleId() + bubbleConfig.getStart_time() + bubbleConfig.getEnd_time(), false);
        // Times are compared in whole seconds since the epoch, and both bounds are inclusive: a
        // current time equal to start or end still passes.
        long curTimeSec = System.currentTimeMillis() / 1000L;
        if (isPraiseBubbleShowed || curTimeSec < bubbleConfig.getStart_time() || curTimeSec > bubbleConfig.getEnd_time()) {
            return;
        }
        // waitSec 0 means show right after layout, and showSec must be at least 1. Example:
        // waitSec 4 and showSec 6 show the bubble 4 seconds after layout and hide it 6 seconds
        // later.
        if (StringUtils.isBlank(bubbleConfig.getContent()) || bubbleConfig.getWaitSec() < 0 || bubbleConfig.getShowSec() <= 0) {
            return;
        }
        // Text is set only when the popup is first built, so later configs with different content
        // reuse the first text for the life of this controller.
        if (praiseBubblePopup == null) {
            View popupView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.el_bottom_praise_tips_layout, null);
            BubbleTextView textView = (BubbleTextView) popupView.findViewById(R.id.el_bottom_praise_tips_bubble_tv);
            textView.setText(bubbleConfig.getContent());
            praiseBubblePopup = new BubblePopupWindow(popupView, textView);
            praiseBubblePopup.setCancelOnTouchOutside(false);
        }
        //在底部view布局完成后再显示
        fragment.getBottomView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12820, new Class[0],
                        void.class).isSupported) {
                    return;
                }
                fragment.getBottomView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Zero wait shows at once; positive waits go through a timer so
                // dismissPraiseBubble can still cancel them.
                if (bubbleConfig.getWaitSec() == 0) {
                    showPraiseBubble(bubbleConfig, v);
                } else {
                    praiseDelayDisposable = new CompositeDisposable2(Observable.timer(bubbleConfig.getWaitSec(), TimeUnit.SECONDS)
                            .subscribeOn(IoScheduler.getIoScheduler())
                            .compose(LifecycleTransformers.bindFragment(fragment))
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    if (PatchProxy.proxy(new Object[]{bubbleConfig, v, aLong}, this, changeQuickRedirect, false, 12821,
                                            new Class[]{ElGiftBoxConfigBubble.class, View.class, Long.class},
                                            void.class).isSupported) {
                                        return;
                                    }
                                    showPraiseBubble(bubbleConfig, v);
                                }
                            }));
                }
            }
        });
    }

    private void showPraiseBubble(ElGiftBoxConfigBubble bubbleConfig, View v) {
        if (PatchProxy.proxy(new Object[]{bubbleConfig, v}, this, changeQuickRedirect, false, 12793,
                new Class[]{ElGiftBoxConfigBubble.class, View.class}, void.class).isSupported) {
            return;
        }
        // Checked again because during the wait another call may already have shown the same
        // bubble.
        if (PreferenceUtils.getBoolean("el_bottom_praise_bubble_showed" + CurrentUser.getUserInfo().getUserId()
                + bubbleConfig.getBubbleId() + bubbleConfig.getStart_time() + bubbleConfig.getEnd_time(), false)) {
            return;
        }
        //先设置为true，避免重复展示
        PreferenceUtils.putBooleanUnchecked("el_bottom_praise_bubble_showed" + CurrentUser.getUserInfo().getUserId()
                + bubbleConfig.getBubbleId() + bubbleConfig.getStart_time() + bubbleConfig.getEnd_time(), true);
        praiseBubblePopup.showArrowTo(v, BubbleStyle.ArrowDirection.Down);
        //指定时间后再隐藏
        praiseShowDisposable = new CompositeDisposable2(Observable.timer(bubbleConfig.getShowSec(), TimeUnit.SECONDS)
                .subscribeOn(IoScheduler.getIoScheduler())
                .compose(LifecycleTransformers.bindFragment(fragment))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        onPraiseBubbleTimeout(aLong);
                    }
                }));
    }

    /**
     * Cancels a pending delayed show as well as the hide timer, so calling it during waitSec keeps
     * the bubble from appearing.
     */
    public void dismissPraiseBubble() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12794, new Class[0],
                void.class).isSupported) {
            return;
        }
        if (praiseBubblePopup != null && praiseBubblePopup.isShowing()) {
            praiseBubblePopup.dismiss();
        }
        if (praiseDelayDisposable != null) {
            praiseDelayDisposable.dispose();
        }
        if (praiseShowDisposable != null) {
            praiseShowDisposable.dispose();
        }
    }

    /**
     * Hides the banner and disposes both of its timers; the inflated views are kept for reuse.
     */
    public void dismissDoubleClickFollow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12802, new Class[0],
                void.class).isSupported) {
            return;
        }
        if (doubleClickFollowLayout != null) {
            doubleClickFollowLayout.setVisibility(View.GONE);
        }
        if (doubleClickFollowDisposable != null) {
            doubleClickFollowDisposable.dispose();
        }
    }

    /**
     * Closes the gift box bubble and its 3-second timer.
     */
    public void dismissGiftBoxBubble() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12789, new Class[0],
                void.class).isSupported) {
            return;
        }
        if (giftBoxPopup != null && giftBoxPopup.isShowing()) {
            giftBoxPopup.dismiss();
        }
        if (giftBoxDisposable != null) {
            giftBoxDisposable.dispose();
        }
    }

    /**
     * The PK invitation tip has no timer, so only the popup is dismissed.
     */
    public void dismissPkInvitationTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12796, new Class[0],
                void.class).isSupported) {
            return;
        }
        if (pkInvitationPopup != null && pkInvitationPopup.isShowing()) {
            pkInvitationPopup.dismiss();
        }
    }

    public void dismissMatchTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12805, new Class[0],
                void.class).isSupported) {
            return;
        }
        if (matchPopup != null && matchPopup.isShowing()) {
            matchPopup.dismiss();
        }
    }

    /**
     * Closes the wish list bubble and its 5-second timer.
     */
    public void dismissWishListTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12808, new Class[0],
                void.class).isSupported) {
            return;
        }
        if (wishListPopup != null && wishListPopup.isShowing()) {
            wishListPopup.dismiss();
        }
        if (wishListDisposable != null) {
            wishListDisposable.dispose();
        }
    }

    /**
     * 是否当天首次显示
     *
     * @param key 唯一标识
     * @return 当天首次显示时返回true
     */
    private boolean isFirstShowToday(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 12803,
                new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Year, 1-based month and day joined without separators; Calendar.MONTH counts from 0,
        // hence the +1.
        String date = String.valueOf(year) + String.valueOf(month) + String.valueOf(day);
        // Keys are prefixed per tip but not per user, so the daily limit is shared by all accounts
        // on the device.
        String fistShowTime = PreferenceUtils.getString("is_today_first_show" + key, "");
        if (date.equals(fistShowTime)) {
            return false;
        }
        // Writing the date here means a true result already counts as today's show.
        PreferenceUtils.putStringValue("is_today_first_show" + key, date);
        return true;
    }

    /**
     * The timer callbacks below only forward to the matching dismiss or reload method; the tick
     * value is passed only to PatchProxy.
     */
    private void onWishTipTimeout(Long aLong) throws Exception {
        if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 12809, new Class[]{Long.class},
                void.class).isSupported) {
            return;
        }
        dismissWishListTip();
    }

    /**
     * Runs every 3 seconds while the banner's container is active, reloading and restarting the
     * animation.
     */
    private void onFollowAnimTick(Long aLong) throws Exception {
        if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 12810, new Class[]{Long.class},
                void.class).isSupported) {
            return;
        }
        loadDoubleClickFollowAnim();
    }

    /**
     * Fires 10 seconds after the banner is shown and disposes the repeat interval along with
     * itself.
     */
    private void onDoubleClickFollowTimeout(Long aLong) throws Exception {
        if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 12811, new Class[]{Long.class},
                void.class).isSupported) {
            return;
        }
        dismissDoubleClickFollow();
    }

    /**
     * Fires showSec seconds after the praise bubble appears.
     */
    private void onPraiseBubbleTimeout(Long aLong) throws Exception {
        if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 12812, new Class[]{Long.class},
                void.class).isSupported) {
            return;
        }
        dismissPraiseBubble();
    }

    /**
     * Fires 3 seconds after the gift box bubble appears.
     */
    private void onGiftBoxTimeout(Long aLong) throws Exception {
        if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 12813, new Class[]{Long.class},
                void.class).isSupported) {
            return;
        }
        dismissGiftBoxBubble();
    }
}
