/*
 * Abstract set of image load callbacks. Only onResourceReady must be implemented; the load and
 * lifecycle hooks default to doing nothing.
 */
package com.tortavio.image.image.target;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * Callbacks of one image load, handed the decoded resource.
 */
public abstract class ImageTarget<T> {

    public abstract void onResourceReady(T resource);

    public void onLoadStarted(@Nullable Drawable placeholder) {
    }

    public void onLoadFailed(@Nullable Drawable errorDrawable) {
    }

    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
