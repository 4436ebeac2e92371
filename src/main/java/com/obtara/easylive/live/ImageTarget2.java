/*
 * Receives the Bitmap load result and turns it into the Observable's events.
 */
package com.obtara.easylive.live;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.ObservableEmitter;

class ImageTarget2 extends SimpleTarget<Bitmap> {
    private final ObservableEmitter emitter;
    final ImageSubscribe imageSubscribe;

    ImageTarget2(ImageSubscribe imageSubscribe,ObservableEmitter emitter) {
        this.imageSubscribe=imageSubscribe;
        this.emitter = emitter;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
        // The callback runs before the emitter signals, so the image is delivered before the
        // merged stream can complete.
        if (imageSubscribe.callback != null) {
            imageSubscribe.callback.onImageLoaded(imageSubscribe.url, resource);
        }
        emitter.onNext(100);
        emitter.onComplete();
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // A failed load completes without emitting 100 or an error, so it never fails the merged
        // preload stream.
        super.onLoadFailed(errorDrawable);
        emitter.onComplete();
    }
}
