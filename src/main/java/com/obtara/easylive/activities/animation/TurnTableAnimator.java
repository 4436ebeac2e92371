/*
 * Drives one rotation ObjectAnimator on a single view. start builds a fresh animator for each spin
 * unless one is still running, and the host forwards its attach and detach events through attach
 * and detach.
 */
package com.obtara.easylive.activities.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Spins the turntable view five turns and slows to a stop; the listener hears the start and end.
 * Detaching pauses a running spin and attaching resumes it.
 */
public class TurnTableAnimator {
    private static final long DURATION_MS = 3000;
    private static final float TURNS = 5;

    private final View target;
    private ObjectAnimator animator;
    /**
     * The adapter in start reads this field at each callback, so a listener set after start still
     * hears that spin's end.
     */
    private TurnAnimationListener listener;

    public TurnTableAnimator(View target) {
        this.target = target;
    }

    public void setAnimatorListener(TurnAnimationListener listener) {
        this.listener = listener;
    }

    public void start() {
        // A second start during a spin is ignored, so a running spin never jumps back to a new
        // start angle.
        if (animator != null && animator.isRunning()) {
            return;
        }
        // The remainder keeps the start value small: a view left at 370 degrees starts from 10 and
        // ends at 10 + 1800 = 1810.
        float from = target.getRotation() % 360;
        animator = ObjectAnimator.ofFloat(target, "rotation", from, from + 360 * TURNS);
        animator.setDuration(DURATION_MS);
        // Decelerate turns fast at first and slows smoothly into the stop.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onEnd(animation);
                }
            }
        });
        animator.start();
    }

    public void attach() {
        // Only a paused animator is resumed; a finished spin stays finished until start is called
        // again.
        if (animator != null && animator.isPaused()) {
            animator.resume();
        }
    }

    public void detach() {
        if (animator != null && animator.isRunning()) {
            animator.pause();
        }
    }
}
