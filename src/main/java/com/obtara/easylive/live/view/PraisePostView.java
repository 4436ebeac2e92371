/*
 * Shows a circular progress ring around a gift icon. startProgressAnimation fills the ring
 * linearly from 0 to 1 over 30 s. When the fill ends, WeakHandler receives message 1, which makes
 * the ring blink through its alpha, and message 2, which makes the icon scale and wobble.
 * getCurrentTime and isComplete read the remaining time and the completion state from the ring's
 * progress. release cancels every animator and drops the view references.
 */
package com.obtara.easylive.live.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortavio.R;
import com.obtara.easylive.live.util.KTVLog;

import java.lang.ref.WeakReference;

public class PraisePostView extends RelativeLayout {
  private HoloCircularProgressBar progressBar;
  ObjectAnimator progressAnimator;
  private ObjectAnimator alphaAnimator;
  AnimatorSet scaleSet;
  private ImageView giftIcon;
  /**
   * Routes message 1 to startAlphaAnimation and message 2 to startScaleAnimation on the thread
   * that created the view.
   */
  private WeakHandler handler;

  public PraisePostView(Context context) {
    super(context);
    handler = new WeakHandler(this);
    initView(context);
  }

  public PraisePostView(Context context, AttributeSet attrs) {
    super(context, attrs);
    handler = new WeakHandler(this);
    initView(context);
  }

  public PraisePostView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    handler = new WeakHandler(this);
    initView(context);
  }

  /**
   * All pending messages are removed before sending, so only the latest request stays queued.
   */
  private void requestAlpha() {
    handler.removeCallbacksAndMessages(null);
    // Message 1 starts the alpha blink.
    handler.sendEmptyMessage(1);
  }

  private void startAlphaAnimation() {
    if (progressBar == null) {
      return;
    }
    // Alpha goes 1 → 0 → 1 over 4 s and repeats until cancelled; a blink left from an earlier
    // fill is cancelled first.
    if (alphaAnimator != null) {
      alphaAnimator.cancel();
    }
    alphaAnimator = ObjectAnimator.ofFloat(progressBar, "alpha", new float[]{1.0f, 0.0f, 1.0f});
    alphaAnimator.setDuration(4000);
    alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
    alphaAnimator.start();
  }

  private void initView(Context context) {
    // The layout is inflated into this view; the null checks elsewhere cover ids that are not
    // found.
    View view = LayoutInflater.from(context).inflate(R.layout.el_live_room_praise_post_layout, this);
    progressBar = (HoloCircularProgressBar) view.findViewById(R.id.live_room_gift_progress);
    giftIcon = (ImageView) view.findViewById(R.id.live_room_gift_iv);
  }

  private void startScaleAnimation() {
    if (giftIcon == null) {
      return;
    }
    // A running set is cancelled and then restarted from the beginning; otherwise a new set is
    // built.
    if (scaleSet != null && scaleSet.isRunning()) {
      scaleSet.cancel();
    }else {
      // All three run 1100 ms: scale goes up 10% and back while rotation swings ±10 degrees twice.
      ObjectAnimator scaleX = ObjectAnimator.ofFloat(giftIcon, "scaleX", new float[]{1.0f, 1.1f, 1.0f});
      scaleX.setDuration(1100);
      ObjectAnimator scaleY = ObjectAnimator.ofFloat(giftIcon, "scaleY", new float[]{1.0f, 1.1f, 1.0f});
      scaleY.setDuration(1100);
      ObjectAnimator rotationY = ObjectAnimator.ofFloat(giftIcon, "rotation", new float[]{0.0f, 10.0f, -10.0f, 10.0f, -10.0f,0.0f});
      rotationY.setDuration(1100);
      scaleSet = new AnimatorSet();
      scaleSet.playTogether(scaleX, scaleY, rotationY);
      scaleSet.setInterpolator(new AccelerateDecelerateInterpolator());
    }
    scaleSet.start();
  }


  public void release() {
    if (progressBar != null) {
      // Pending messages are dropped first so no blink or wobble starts after the animators are
      // cancelled.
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
      progressBar.clearAnimation();
      // After this getCurrentTime returns the full 30000 and isComplete returns false.
      progressBar = null;
    }

    if (giftIcon != null) {
      handler.removeCallbacksAndMessages(null);
      if (scaleSet != null) {
        KTVLog.e("HOLO animatorSet cancel");
        scaleSet.cancel();
        scaleSet = null;
        giftIcon.clearAnimation();
      }
    }

  }

  /**
   * Remaining milliseconds: progress 0.25 gives 30000 - 7500 = 22500.
   */
  public int getCurrentTime() {
    if (progressBar == null) {
      return 30 * 1000;
    } else {
      return (int) (30 * 1000 - progressBar.getProgress() * (30 * 1000));
    }

  }

  public boolean isComplete(){
    // The comparison is exact, which works because the fill animator ends at exactly 1.0.
    return progressBar != null && progressBar.getProgress() == 1.0f;
  }

  public void resetProgress() {
    if (null != alphaAnimator && alphaAnimator.isRunning()) {
      alphaAnimator.cancel();
    }

    if (null != progressAnimator && progressAnimator.isRunning()) {
      progressAnimator.cancel();
    }
    // The ring restarts at zero progress and fully opaque, in case it was cancelled in the middle
    // of a blink.
    progressBar.setProgress(0f);
    progressBar.setAlpha(1.0f);
    startProgressAnimation();
  }

  public void startProgressAnimation() {
    // Cancelling the fill in resetProgress still runs onAnimationEnd, which queues messages 1 and
    // 2; clearing them here stops a blink and wobble from following the restart.
    handler.removeCallbacksAndMessages(null);
    // Animates the "progress" property through the ring's setProgress.
    progressAnimator = ObjectAnimator.ofFloat(progressBar, "progress", new float[]{0.0f, 1.0f});
    progressAnimator.setDuration(30 * 1000);
    progressAnimator.setInterpolator(new LinearInterpolator());
    progressAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // requestAlpha clears the queue, so message 2 must be sent after it or it would be
        // removed.
        requestAlpha();
        handler.sendEmptyMessage(2);
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    progressAnimator.start();
  }


  /**
   * 动画消息处理机制
   */
  static class WeakHandler extends Handler {

    WeakReference<PraisePostView> viewRef;

    public WeakHandler(PraisePostView praisePostView) {
      viewRef = new WeakReference<>(praisePostView);
    }

    @Override
    public void handleMessage(Message msg) {
      // The weak reference lets the view be collected while messages are still queued; messages
      // for a collected view are dropped.
      if (viewRef == null) {
        return;
      }
      PraisePostView view = viewRef.get();
      if (view == null) {
        return;
      }
      switch (msg.what) {
        case 1:
          view.startAlphaAnimation();
          break;
        case 2:
          view.startScaleAnimation();
          break;
      }
    }

  }
}
