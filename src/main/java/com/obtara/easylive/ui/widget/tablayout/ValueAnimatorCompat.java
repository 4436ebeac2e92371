/*
 * Public animator API whose every call forwards unchanged to a package-private ValueAnimatorImpl;
 * it keeps no state of its own. Callers set values, duration and interpolator, then start, and
 * read getAnimatedIntValue or getAnimatedFloatValue while updates arrive. No method here adds
 * listeners, so they are attached on the impl.
 */
package com.obtara.easylive.ui.widget.tablayout;

import android.view.animation.Interpolator;

/**
 * Animator facade over a {@link ValueAnimatorImpl}, which AnimatorProvider picks for the API level.
 */
public class ValueAnimatorCompat {

    /**
     * Factory whose createAnimator hands back a new facade.
     */
    interface AnimatorCreator {
        ValueAnimatorCompat createAnimator();
    }

    abstract static class ValueAnimatorImpl {

        interface AnimatorListener {
            void onAnimationStart();

            void onAnimationEnd();

            void onAnimationCancel();
        }

        /**
         * Update callbacks carry no value; a listener reads the current value back from the
         * animator.
         */
        interface AnimatorUpdateListener {
            void onAnimationUpdate();
        }

        abstract void start();

        abstract boolean isRunning();

        abstract void setInterpolator(Interpolator interpolator);

        abstract void addListener(AnimatorListener listener);

        abstract void addUpdateListener(AnimatorUpdateListener updateListener);

        abstract void setIntValues(int from, int to);

        abstract int getAnimatedIntValue();

        abstract void setFloatValues(float from, float to);

        abstract float getAnimatedValue();

        abstract void setDuration(long duration);

        abstract void cancel();

        abstract float getAnimatedFraction();

        abstract long getDuration();
    }

    private final ValueAnimatorImpl impl;

    /**
     * Package-private, so only code in this package chooses the impl.
     */
    ValueAnimatorCompat(ValueAnimatorImpl impl) {
        this.impl = impl;
    }

    public void start() {
        impl.start();
    }

    public boolean isRunning() {
        return impl.isRunning();
    }

    public void setInterpolator(Interpolator interpolator) {
        impl.setInterpolator(interpolator);
    }

    public void setIntValues(int from, int to) {
        impl.setIntValues(from, to);
    }

    public int getAnimatedIntValue() {
        return impl.getAnimatedIntValue();
    }

    public void setFloatValues(float from, float to) {
        impl.setFloatValues(from, to);
    }

    /**
     * Forwards to the impl's getAnimatedValue; only here do the two names differ.
     */
    public float getAnimatedFloatValue() {
        return impl.getAnimatedValue();
    }

    public void setDuration(long duration) {
        impl.setDuration(duration);
    }

    public void cancel() {
        impl.cancel();
    }

    public float getAnimatedFraction() {
        return impl.getAnimatedFraction();
    }

    public long getDuration() {
        return impl.getDuration();
    }
}
