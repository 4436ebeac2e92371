/*
 * Glide image view target that adds a one-argument hook for subclasses to override.
 */
package com.tortavio.image.image.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows the loaded drawable in the view, then tells {@link #onResourceReady(Drawable)}.
 */
public class DrawableTarget extends DrawableImageViewTarget {

    public DrawableTarget(ImageView view) {
        super(view);
    }

    /**
     * super runs first, so the drawable is already on the view when the hook runs.
     */
    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        super.onResourceReady(resource, transition);
        onResourceReady(resource);
    }

    /**
     * Empty by default. It takes a single argument, so it overloads the Glide callback rather than
     * overriding it.
     */
    public void onResourceReady(Drawable resource) {
    }
}
