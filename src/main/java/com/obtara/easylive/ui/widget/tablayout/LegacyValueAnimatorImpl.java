/*
 * Runs an animation by posting a Runnable to the main thread's Handler every 10 ms until the
 * elapsed time reaches the duration. Each frame recomputes the eased fraction from the start time
 * and tells update listeners, which then read the int or float value derived from that fraction.
 * On the last frame it clears running and tells end listeners. start and cancel switch the loop on
 * and off, and one static Handler carries the frames of every instance.
 */
package com.obtara.easylive.ui.widget.tablayout;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Frame loop on the main Handler for levels without the platform ValueAnimator.
 */
class LegacyValueAnimatorImpl extends ValueAnimatorCompat.ValueAnimatorImpl {
    private static final int FRAME_MS = 10;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final List<AnimatorListener> listeners = new ArrayList<>();
    private final List<AnimatorUpdateListener> updateListeners = new ArrayList<>();
    private final float[] floatValues = new float[2];
    private final int[] intValues = new int[2];
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private long duration = 200;
    private long startTime;
    private boolean running;
    private float fraction;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // Elapsed time is capped at 1, and a zero or negative duration finishes on the first
            // frame. Example: 150 ms into 200 ms gives 0.75 before easing.
            float linear = duration <= 0 ? 1f : Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) duration);
            // A null interpolator means linear.
            fraction = interpolator != null ? interpolator.getInterpolation(linear) : linear;
            for (AnimatorUpdateListener listener : updateListeners) {
                listener.onAnimationUpdate();
            }
            if (linear >= 1f) {
                // Cleared before end listeners run, so one of them can call start again.
                running = false;
                for (AnimatorListener listener : listeners) {
                    listener.onAnimationEnd();
                }
            } else if (running) {
                HANDLER.postDelayed(this, FRAME_MS);
            }
        }
    };

    @Override
    void start() {
        // A second start while running keeps the first start time.
        if (running) {
            return;
        }
        running = true;
        fraction = 0f;
        startTime = SystemClock.uptimeMillis();
        for (AnimatorListener listener : listeners) {
            listener.onAnimationStart();
        }
        // The first frame comes one interval after start, so until then the fraction stays 0.
        HANDLER.postDelayed(frame, FRAME_MS);
    }

    @Override
    boolean isRunning() {
        return running;
    }

    @Override
    void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    void addListener(AnimatorListener listener) {
        listeners.add(listener);
    }

    @Override
    void addUpdateListener(AnimatorUpdateListener updateListener) {
        updateListeners.add(updateListener);
    }

    @Override
    void setIntValues(int from, int to) {
        intValues[0] = from;
        intValues[1] = to;
    }

    @Override
    int getAnimatedIntValue() {
        // Rounded, e.g. 0 to 100 at fraction 0.255 gives 25.5, then 26.
        return Math.round(intValues[0] + (intValues[1] - intValues[0]) * fraction);
    }

    @Override
    void setFloatValues(float from, float to) {
        floatValues[0] = from;
        floatValues[1] = to;
    }

    @Override
    float getAnimatedValue() {
        return floatValues[0] + (floatValues[1] - floatValues[0]) * fraction;
    }

    @Override
    void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    void cancel() {
        running = false;
        // Removes only this instance's pending frame from the shared Handler.
        HANDLER.removeCallbacks(frame);
        for (AnimatorListener listener : listeners) {
            listener.onAnimationCancel();
            listener.onAnimationEnd();
        }
    }

    @Override
    float getAnimatedFraction() {
        return fraction;
    }

    @Override
    long getDuration() {
        return duration;
    }
}
