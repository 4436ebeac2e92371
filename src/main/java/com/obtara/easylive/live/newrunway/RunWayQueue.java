/*
 * Plays one lane of gifts: enqueue adds to a local deque and, when the lane is idle, binds the
 * gift to the view and runs a slide-in followed by a two-second hold. One shared listener tracks
 * the gift on screen and sets the animating flag. At each animation end it either shows the next
 * gift of the same combo in place with another two-second timer, or it resets the view, tells the
 * dispatcher the lane is idle and starts the next gift.
 */
package com.obtara.easylive.live.newrunway;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.utils.DisplayUtils;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 单条跑道的礼物队列与动画
 */
public class RunWayQueue {

    private Context context;
    RunWayView runWayView;

    private AnimatorSet slideAnimator;
    private ValueAnimator comboScaleAnimator;
    private RunWayDispatcher.Callback callback;

    private boolean animating;
    private LinkedBlockingDeque<EasyLiveMessageGift> queue = new LinkedBlockingDeque<>();

    private AnimListener animListener = new AnimListener();

    public RunWayQueue(Context context, RunWayView runWayView) {
        this.context = context;
        this.runWayView = runWayView;
    }

    public void enqueue(EasyLiveMessageGift message) {
        queue.addLast(message);
        dispatchNext();
    }

    private void dispatchNext() {
        // While a gift is on screen, new gifts just wait here; the end-of-animation listener takes
        // them later.
        if (queue.size() > 0 && !animating) {
            EasyLiveMessageGift message = dequeue();
            runWayView.bindGift(message);
            playSlide(message);
        }
    }


    private void dispatchCombo() {
        if (queue.size() > 0) {
            EasyLiveMessageGift message = dequeue();
            runWayView.showGift(message);
            playComboAnim(message);
        }
    }

    private EasyLiveMessageGift dequeue() {
        return queue.poll();
    }

    private void playSlide(EasyLiveMessageGift message) {
        if (slideAnimator == null) {
            slideAnimator = new AnimatorSet();

            // The slide set is built once, so its target offset uses the view width at the first
            // slide and keeps it afterwards. It moves from 0 to width plus 10 dp over 200 ms, then
            // the alpha 1-to-1 animator keeps the view shown for 2000 ms.
            ObjectAnimator slideAnim = ObjectAnimator.ofFloat(runWayView, "translationX", 0, runWayView.getWidth() + DisplayUtils.dp2px(10.0f));
            ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(runWayView, "alpha", 1.0f, 1.0f);

            slideAnim.setDuration(200);
            slideAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            fadeAnim.setDuration(2000);

            slideAnimator.playSequentially(slideAnim, fadeAnim);

            slideAnimator.addListener(animListener);
        }

        // The gift is stored before start so that onAnimationEnd can compare it with the next
        // queued gift.
        animListener.setCurrentGift(message);

        if (message.newcomboamount > 1) {
            playComboScale();
        }

        slideAnimator.start();
    }

    private void playComboAnim(EasyLiveMessageGift message) {
        // The 1-to-2000 int range serves only as a 2000 ms timer. A new animator is made for every
        // combo step and shares animListener, so its end continues the same chain.
        ValueAnimator fadeAnim = ValueAnimator.ofInt(1, 2000);
        fadeAnim.setDuration(2000);

        animListener.setCurrentGift(message);
        fadeAnim.addListener(animListener);

        if (message.newcomboamount > 1) {
            playComboScale();
        }

        fadeAnim.start();
    }

    private void playComboScale() {
        if (comboScaleAnimator == null) {
            // Pops the combo number from 2.0 down to 0.9, up to 1.3 and back to 1.0 within 100 ms;
            // it plays only when the gift's newcomboamount exceeds 1.
            comboScaleAnimator = ValueAnimator.ofFloat(2.0f, 0.9f, 1.3f, 1.0f);
            comboScaleAnimator.setDuration(100);
            comboScaleAnimator.setInterpolator(new AccelerateInterpolator());
            comboScaleAnimator.addUpdateListener(new ComboScaleListener(this));
        }
        comboScaleAnimator.start();
        runWayView.playSmokeAnim();
    }

    /**
     * The dispatcher reads this only while the lane is animating; once the lane goes idle the
     * listener's gift is null.
     */
    public EasyLiveMessageGift getCurrentGift() {
        if (animListener != null) {
            return animListener.getCurrentGift();
        }

        return null;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setCallback(RunWayDispatcher.Callback cb) {
        this.callback = cb;
    }

    class AnimListener extends AnimatorListenerAdapter {
        private EasyLiveMessageGift currentGift;

        public void setCurrentGift(EasyLiveMessageGift currentGift) {
            this.currentGift = currentGift;
        }

        public EasyLiveMessageGift getCurrentGift() {
            return currentGift;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // A same-combo head keeps animating true and skips the reset, so the view stays in
            // place while the count updates.
            if (queue.size() > 0) {
                EasyLiveMessageGift front = queue.peek();
                // 连击相同，显示加分动画
                if (currentGift.isSameCombo(front)) {
                    dispatchCombo();
                    return;
                }
            }

            // animating is cleared before the callback so the dispatcher sees this lane as idle
            // and may enqueue into it; dispatchNext then starts whatever this lane holds.
            animating = false;
            runWayView.setTranslationX(0);
            runWayView.setAlpha(1.0f);
            currentGift = null;

            callback.onQueueIdle();

            dispatchNext();
        }
    }

}
