/*
 * Shows a circular progress ring around a gift icon that fills linearly over a shared interval,
 * then pulses. When the fill ends, a Handler posts message 1 to fade the ring out and in on a
 * repeating loop, and message 2 to wobble and scale the icon. A StateListener hears when the ring
 * is full. The icon comes from the server gift-box config when its time window covers now,
 * otherwise from a default animated image, and iconId records the choice. Each method first asks
 * PatchProxy and returns at once, or with its result, when the call is reported as supported.
 */
package com.obtara.easylive.live.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.tortavio.R;
import com.tortavio.image.image.target.ImageTarget;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.animation.AnimatedDrawableHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.ElGiftBoxConfigIcon;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.StringUtils;

import java.lang.ref.WeakReference;

/**
 * 底部赞视图控件
 */
public class ElPraisePostView extends RelativeLayout {

    /**
     * Callback for the moment the progress animation ends with the ring at exactly 1.
     */
    public interface StateListener {
        void onProgressFull();
    }

    /**
     * Fill duration in milliseconds, shared by every instance because it is static; a change takes
     * effect at the next startProgressAnimation and also changes what getCurrentTime reports.
     */
    public static int intervalTime = 10 * 1000;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Drives the ring's progress property from 0 to 1; nulled by release.
     */
    ObjectAnimator progressAnimator;
    private HoloCircularProgressBar progressBar;
    /**
     * Scale and rotation set for the icon; startScaleAnimation restarts it while it is still
     * running.
     */
    AnimatorSet animatorSet;

    private ImageView giftBackground;
    private ImageView giftIcon;
    private ImageView serverGiftIcon;
    private ObjectAnimator alphaAnimator; // 透明度动画
    private StateListener monitorListener;
    /**
     * Empty while updateGiftIcon decides, "0" for the default icon, otherwise the server icon's
     * id.
     */
    private String iconId = "";

    public ElPraisePostView(Context context) {
        super(context);
        // Each constructor inflates and binds the child views; the handler field is already set
        // here because field initializers run before the constructor body.
        initViews(context);
    }

    public ElPraisePostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ElPraisePostView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void startAlphaAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15483, new Class[0], Void.TYPE).isSupported
                || progressBar == null) {
            return;
        }

        // Fades the ring from opaque to clear and back over 4000 ms; alphaEndListener queues the
        // next run, so the fade repeats until it is cancelled or the handler is cleared.
        alphaAnimator = ObjectAnimator.ofFloat(progressBar, "alpha", 1f, 0f, 1f);
        alphaAnimator.setDuration(4000);
        alphaAnimator.start();
        alphaAnimator.addListener(alphaEndListener);
    }

    private void loadDefaultGiftIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15495, new Class[0], Void.TYPE).isSupported) {
            return;
        }
            // Marks the default source before the load, so getIconId reports "0" even while the
            // image is still loading.
            iconId = "0";
            ELImageManager.loadTargetWithPlaceholder(
                    giftIcon.getContext(),
                    "http://aliimg.changbalive.com/photo/banner/el_opt_gift_icon_effect.webp",
                    new ImageTarget<Drawable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResourceReady(Drawable drawable) {
                            if (PatchProxy.proxy(new Object[] { drawable }, this, changeQuickRedirect, false, 15504, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The load may finish after release has nulled the bar; returning then
                            // leaves the views untouched.
                            if (progressBar == null) {
                                return;
                            }
                            progressBar.setProgressColor(
                                    progressBar.getContext().getResources().getColor(R.color.el_bottom_praise_progress_bar_dynamic_effect));
                            giftBackground.setBackground(giftBackground.getContext().getDrawable(R.drawable.el_live_bg_round_gift_icon));

                            // Wraps the loaded drawable so it can play as an animation; the view
                            // shows the wrapper's drawable, not the raw one.
                            AnimatedDrawableHelper animDrawableWrapper = new AnimatedDrawableHelper(drawable);
                            giftIcon.setImageDrawable(animDrawableWrapper.getDrawable());
                            animDrawableWrapper.setLoopCount(-1); // 无限循环展示

                            // 启动动画
                            animDrawableWrapper.start();
                            // The server icon is removed from layout with GONE here, while the
                            // server path hides this icon with INVISIBLE, which keeps its space.
                            giftIcon.setVisibility(VISIBLE);
                            serverGiftIcon.setVisibility(GONE);
                        }
                    }, ".jpg", R.drawable.el_opt_gift_icon);
    }

    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 15481, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Inflates into this view itself, so the ids found below are its own children.
        LayoutInflater.from(context).inflate(R.layout.el_live_room_praise_post_layout, this);

        progressBar = findViewById(R.id.live_room_gift_progress);
        giftBackground = findViewById(R.id.live_room_gift_bg);
        giftIcon = findViewById(R.id.live_room_gift_iv);
        serverGiftIcon = findViewById(R.id.live_room_gift_from_server_iv);
    }

    private void loadServerGiftIcon(ElGiftBoxConfigIcon icon) {
        if (PatchProxy.proxy(new Object[]{icon}, this, changeQuickRedirect, false, 15496, new Class[]{ElGiftBoxConfigIcon.class}, Void.TYPE).isSupported) {
            return;
        }

            // Takes the server id before loading; if the load fails, onLoadFailed falls back to
            // loadDefaultGiftIcon, which overwrites it with "0".
            iconId = icon.getIconId();
            ELImageManager.loadTarget(serverGiftIcon.getContext(), icon.getIcon_url(), new ImageTarget<Drawable>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    if (PatchProxy.proxy(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 15507, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onLoadFailed(errorDrawable);
                    loadDefaultGiftIcon();
                }

                @Override
                public void onResourceReady(Drawable drawable) {
                    if (PatchProxy.proxy(new Object[] { drawable }, this, changeQuickRedirect, false, 15506, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (progressBar == null) {
                        return;
                    }
                    // Server icons use their own ring color and background, distinct from the
                    // default icon's.
                    progressBar.setProgressColor(progressBar.getContext().getResources().getColor(R.color.el_bottom_praise_progress_bar_server_config));
                    giftBackground.setBackground(giftBackground.getContext().getDrawable(R.drawable.el_ic_live_room_opt_bg));

                    serverGiftIcon.setImageDrawable(drawable);
                    giftIcon.setVisibility(INVISIBLE);
                    serverGiftIcon.setVisibility(VISIBLE);
                }
            });
    }

    private void scheduleAlphaAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15484, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears every pending message, including a queued scale message, before posting message
        // 1; this is why callers schedule the fade before the scale.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(1);
    }

    public static void setIntervalTime(int intervalTime) {
        // Affects all instances at once, since the field is static.
        ElPraisePostView.intervalTime = intervalTime;
    }

    private void scheduleScaleAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15485, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removes only queued scale messages, so a pending fade survives, then posts one fresh
        // message 2.
        handler.removeMessages(2);
        handler.sendEmptyMessage(2);
    }

    private void startScaleAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15493, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (giftIcon == null) {
            return;
        }
        // A running set is cancelled and restarted from its beginning below; otherwise, including
        // when an earlier set has finished, a new set is built.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        } else {
            // Scale X, scale Y and rotation share 1100 ms: the icon grows to 1.1 and back while
            // rocking to plus and minus 10 degrees twice.
            float durationTime = 1100f;

            // 创建ObjectAnimator对象
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(giftIcon, "scaleX", 1f, 1.1f, 1f);
            animatorX.setDuration((long) (durationTime));

            ObjectAnimator animatorY = ObjectAnimator.ofFloat(giftIcon, "scaleY", 1f, 1.1f, 1f);
            animatorY.setDuration((long) (durationTime));

            ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(giftIcon, "rotation", 0f, 10f, -10f, 10f, -10f, 0f);
            rotationAnimator.setDuration((long) (durationTime));

            // 创建AnimatorSet对象
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorX, animatorY, rotationAnimator);

            // 设置插值器为AccelerateDecelerateInterpolator
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        }

        // 开始动画
        animatorSet.start();
    }

    public int getCurrentTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15491, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Remaining milliseconds of the fill: with intervalTime 10000 and progress 0.25, 10000 -
        // 2500 = 7500; after release it reports the whole interval.
        return progressBar == null ? intervalTime : (int) (intervalTime - (progressBar.getProgress() * intervalTime));
    }

    public String getIconId() {
        return iconId;
    }

    public float getProgress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15489, new Class[0], Float.TYPE);
        if (result.isSupported) {
            return (Float) result.result;
        }
        // Returns 0 after release.
        return progressBar != null ? progressBar.getProgress() : 0F;
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15490, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // A second call skips this block because the bar is already null.
        if (progressBar != null) {
            //取消所有
            handler.removeCallbacksAndMessages(null);

            if (alphaAnimator != null) {
                KTVLog.e("HOLO alphaAnimator cancel");
                alphaAnimator.cancel();
                alphaAnimator = null;
            }
            if (progressAnimator != null) {
                KTVLog.e("HOLO progressAnimator cancel");
                progressAnimator.cancel();
                progressAnimator = null;
            }
            // Nulling the bar makes the getters, setProgress and late image callbacks treat the
            // view as released.
            progressBar.clearAnimation();
            //for gc
            progressBar = null;
        }

        if (giftIcon != null) {
            // Clears the handler here too, since this block still runs when the ring was released
            // by an earlier call.
            handler.removeCallbacksAndMessages(null);
            if (animatorSet != null) {
                KTVLog.e("HOLO animatorSet cancel");
                animatorSet.cancel();
                animatorSet = null;
                giftIcon.clearAnimation();
            }
        }
    }

    public void updateGiftIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15494, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Blank id marks that no source has been chosen yet.
        iconId = "";
        // Any missing level of the config, or a blank icon URL, selects the default icon.
        if (ServerConfigManager.getInstance().getServerConfig() == null
                || ServerConfigManager.getInstance().getServerConfig().getGiftBoxConfig() == null
                || ServerConfigManager.getInstance().getServerConfig().getGiftBoxConfig().getIcon() == null
                || StringUtils.isBlank(ServerConfigManager.getInstance().getServerConfig().getGiftBoxConfig().getIcon().getIcon_url())) {
            loadDefaultGiftIcon();
        } else {
            ElGiftBoxConfigIcon icon = ServerConfigManager.getInstance().getServerConfig().getGiftBoxConfig().getIcon();
            // Compares in seconds, inclusive at both ends: with start 100 and end 200, now 200
            // loads the server icon and 201 the default.
            long currentTime = (System.currentTimeMillis() / 1000);
            if (currentTime < icon.getStart_time() || currentTime > icon.getEnd_time()) {
                loadDefaultGiftIcon();
            } else {
                loadServerGiftIcon(icon);
            }

        }
    }

    public boolean isProgressFull() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15492, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Exact comparison with 1, which the linear progress animator reaches as its final value
        // when it finishes.
        return progressBar != null && progressBar.getProgress() == 1F;
    }

    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15486, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Stops both animators and restarts the fill from zero with the ring fully opaque; unlike
        // resetProgress it begins a new cycle.
        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
        }

        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }

        progressBar.setProgress(0F);
        progressBar.setAlpha(1F);

        startProgressAnimation();
    }

    public void setStateMonitorListener(StateListener monitorListener) {
        this.monitorListener = monitorListener;
    }

    public void startProgressAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15482, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Drops pending fade and scale messages so the previous cycle's effects do not start
        // during the new fill.
        handler.removeCallbacksAndMessages(null);

        // Linear from 0 to 1, so progress tracks elapsed time and getCurrentTime can derive the
        // remaining time from it.
        progressAnimator = ObjectAnimator.ofFloat(progressBar, "progress", 0f, 1f);
        progressAnimator.setDuration(intervalTime);
        progressAnimator.setInterpolator(new LinearInterpolator());

        progressAnimator.addListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 15502, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Also runs when the animator is cancelled, since Animator.cancel calls
                // onAnimationEnd; the fade is scheduled before the scale because
                // scheduleAlphaAnimation clears all queued messages.
                scheduleAlphaAnimation();
                scheduleScaleAnimation();

                // Notifies only when the ring actually reached 1.
                if (progressBar.getProgress() == 1F && monitorListener != null) {
                    monitorListener.onProgressFull();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        progressAnimator.start();
    }

    public void resetProgress() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15487, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Stops the animators and empties the ring without starting a new fill; messages already
        // queued on the handler stay queued.
        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
        }

        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }

        if (progressBar != null) {
            progressBar.setProgress(0F);
            progressBar.setAlpha(1F);
        }
    }

    public void setProgress(float progress) {
        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 15488, new Class[]{float.class}, Void.TYPE).isSupported) {
            return;
        }

        // Sets the ring directly with no animation; ignored after release.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * Created once per view on the thread that constructs it, using that thread's Looper.
     */
    private MessageHandler handler = new MessageHandler(this);

    Animator.AnimatorListener alphaEndListener = new Animator.AnimatorListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15503, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                return;
            }
            // Requeues the fade each time it ends, which makes the alpha animation loop.
            scheduleAlphaAnimation();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    static class MessageHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holds the view only weakly, so queued messages do not keep a released view alive; once
         * the view is collected, messages do nothing.
         */
        WeakReference<ElPraisePostView> viewRef;

        public MessageHandler(ElPraisePostView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 15509, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            if (viewRef == null) {
                return;
            }

            ElPraisePostView view = viewRef.get();
            if (view == null) {
                return;
            }

            // Message 1 starts the fade, message 2 the scale and wobble; other codes are ignored.
            switch (msg.what) {
                case 1:
                    view.startAlphaAnimation();
                    break;
                case 2:
                    view.startScaleAnimation();
                    break;
                default:
                    break;
            }
        }
    }
}
