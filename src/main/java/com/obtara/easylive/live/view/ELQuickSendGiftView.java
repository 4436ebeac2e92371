/*
 * Shows a gift image inside a circular progress ring and sweeps the ring from empty to full over a
 * number of seconds. The constructors inflate the layout and cache the ring and image.
 * loadGiftImage sets a new picture and empties the ring. restartWithDuration stops any running
 * sweep and stores the new length; when its flag is true, it starts the sweep again from zero
 * through startProgressAnimation, which creates one ObjectAnimator on first use and reuses it
 * after that.
 */
package com.obtara.easylive.live.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.net.manager.ELImageManager;

public class ELQuickSendGiftView extends RelativeLayout {
    /**
     * Shared by all instances. Each method first passes its arguments to PatchProxy with this
     * field, and when the result reports the call as supported, the method returns at once and its
     * body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private HoloCircularProgressBar progressBar;
    private ImageView giftIcon;
    /**
     * Null until the first startProgressAnimation, then kept for the life of the view, which is
     * why restartWithDuration checks it before cancelling.
     */
    ObjectAnimator animator;
    /**
     * Sweep length in seconds, as last passed to restartWithDuration. The default 0 means 2000 ms.
     */
    private int duration;

    public ELQuickSendGiftView(Context context) {
        super(context);
        initView(context);
    }

    public ELQuickSendGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 15274, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Inflating with this view as root attaches the layout's children to it, so the
        // findViewById calls below search this view's own tree.
        LayoutInflater.from(context).inflate(R.layout.el_live_room_quick_send_gift_view, this);
        progressBar = (HoloCircularProgressBar) findViewById(R.id.live_room_quick_send_gift_progress);
        giftIcon = (ImageView) findViewById(R.id.live_room_quick_send_gift_iv);
    }

    public void loadGiftImage(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 15275, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELImageManager.loadImageWithSuffix(giftIcon.getContext(), giftIcon, url, "_100_100.jpg");
        // Empties the ring for the new gift. A sweep that is already running is not stopped here
        // and keeps updating the ring.
        progressBar.setProgress(0.0f);
    }

    private void startProgressAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15276, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The animator is built once; its length is set again on every start so a duration from
        // a later restartWithDuration reaches it.
        if (null == animator) {
            // Animating the property named "progress" makes the animator call the ring's
            // setProgress on each frame, with values from 0 to 1.
            animator = ObjectAnimator.ofFloat(progressBar, "progress", 0.0f, 1.0f);
            // For example, a duration of 5 gives 5000 ms, while 0 gives 2000 ms.
            animator.setDuration(duration == 0 ? 2000 : duration * 1000);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15278, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Clears the ring once a full sweep has finished.
                    progressBar.setProgress(0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 15279, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A cancelled sweep also clears the ring, so the next start is seen to begin
                    // at zero.
                    progressBar.setProgress(0);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        if (null != animator) {
            // Cancelling before start makes the sweep begin again from 0 instead of continuing the
            // current run; the cancel listener resets the ring in between.
            animator.cancel();
            animator.setDuration(duration == 0 ? 2000 : duration * 1000);
            animator.start();
        }
    }

    /**
     * @param isMySelf       为真时重新开始进度动画
     * @param animationDelay 动画时长（秒），为0时使用2秒
     * @description 取消当前的进度动画, 记录时长, 需要时从头开始播放
     */
    public void restartWithDuration(boolean isMySelf, int animationDelay) {
        if (PatchProxy.proxy(new Object[]{new Byte(isMySelf ? (byte) 1 : (byte) 0), animationDelay}, this, changeQuickRedirect, false, 15277, new Class[]{boolean.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (null != animator) {
            // This also runs when isMySelf is false; the cancel listener then leaves the ring
            // empty and nothing restarts it.
            animator.cancel();
        }
        // Stored even when no sweep starts, so the next startProgressAnimation uses it.
        this.duration = animationDelay;

        if (isMySelf) {
            startProgressAnimation();
        }
    }
}
