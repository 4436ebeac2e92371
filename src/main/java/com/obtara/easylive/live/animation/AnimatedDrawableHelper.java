/*
 * Wraps any drawable in AnimatedDrawable so callers start and stop it the same way, and joins the
 * end callbacks of Glide's GifDrawable and the platform AnimatedImageDrawable into one end
 * listener. setLoopCount maps a total play count onto each type's own setting, and start either
 * starts the wrapped animation or, for a drawable that cannot animate, reports the end at once.
 */
package com.obtara.easylive.live.animation;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import androidx.annotation.NonNull;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Plays an animated image drawable (a Glide GifDrawable) a given number of loops and tells a
 * listener when it ends. A still drawable counts as ended as soon as it starts.
 */
public class AnimatedDrawableHelper {

    private final AnimatedDrawable drawable;
    /**
     * Only one listener is held; both setters replace it, and null stops end reports.
     */
    private Runnable endListener;

    public AnimatedDrawableHelper(Drawable resource) {
        drawable = new AnimatedDrawable(resource);
        // Only these two types register an end callback; any other animatable drawable starts but
        // never reaches the listener.
        if (resource instanceof GifDrawable) {
            ((GifDrawable) resource).registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable d) {
                    notifyEnd();
                }
            });
        } else if (resource instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) resource).registerAnimationCallback(new Animatable2.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable d) {
                    notifyEnd();
                }
            });
        }
    }

    public AnimatedDrawable getDrawable() {
        return drawable;
    }

    /**
     * @param loopCount times to play; -1 plays forever
     */
    public void setLoopCount(int loopCount) {
        // Glide takes a total play count while AnimatedImageDrawable takes repeats after the first
        // play, so 3 stays 3 for a GIF but becomes 2 repeats here; 0 and 1 both give a single
        // play.
        if (drawable.getDrawable() instanceof GifDrawable) {
            ((GifDrawable) drawable.getDrawable()).setLoopCount(loopCount < 0 ? GifDrawable.LOOP_FOREVER : loopCount);
        } else if (drawable.getDrawable() instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) drawable.getDrawable()).setRepeatCount(
                    loopCount < 0 ? AnimatedImageDrawable.REPEAT_INFINITE : Math.max(0, loopCount - 1));
        }
    }

    /**
     * Same as setLoopCount: the value is treated as a total play count, not a repeat count.
     */
    public void setRepeatCount(int repeatCount) {
        setLoopCount(repeatCount);
    }

    public void setOnFinishListener(Runnable listener) {
        endListener = listener;
    }

    public void setOnEndListener(Runnable listener) {
        endListener = listener;
    }

    public void start() {
        // A drawable that cannot animate ends at once, so the listener runs before start returns.
        if (drawable.getDrawable() instanceof Animatable) {
            drawable.start();
        } else {
            notifyEnd();
        }
    }

    private void notifyEnd() {
        if (endListener != null) {
            endListener.run();
        }
    }

    /**
     * Forwards start, stop and isRunning to the wrapped drawable when it is Animatable, and does
     * nothing or reports false otherwise.
     */
    public static class AnimatedDrawable extends DrawableWrapper implements Animatable {

        AnimatedDrawable(Drawable drawable) {
            super(drawable);
        }

        @Override
        public void start() {
            if (getDrawable() instanceof Animatable) {
                ((Animatable) getDrawable()).start();
            }
        }

        @Override
        public void stop() {
            if (getDrawable() instanceof Animatable) {
                ((Animatable) getDrawable()).stop();
            }
        }

        @Override
        public boolean isRunning() {
            return getDrawable() instanceof Animatable && ((Animatable) getDrawable()).isRunning();
        }

        @NonNull
        @Override
        public Drawable mutate() {
            // Returns this wrapper without mutating the wrapped drawable, so callers that mutate
            // keep using this same object.
            return this;
        }
    }
}
