package com.obtara.easylive.live;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.ObservableEmitter;

/**
 * Image load target that bridges one loaded bitmap into the emitter. It signals completion when
 * a resource is ready, and also when the load fails, so its stream always ends.
 */
public class ImageLoadTarget extends SimpleTarget<Bitmap> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ImageFetchOnSubscribe fetch;
    final ObservableEmitter emitter;

    ImageLoadTarget(ImageFetchOnSubscribe fetch, ObservableEmitter emitter) {
        this.fetch = fetch;
        this.emitter = emitter;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
        if (PatchProxy.proxy(new Object[]{resource, glideAnimation}, this, changeQuickRedirect, false, 7791, new Class[]{Bitmap.class, Transition.class}, Void.TYPE).isSupported) {
            return;
        }
        // The callback may be null. The stream still emits 100 and completes, so the merged batch
        // can finish.
        if (fetch.callback != null) {
            fetch.callback.onImageLoaded(fetch.url, resource);
        }
        emitter.onNext(100);
        emitter.onComplete();
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        emitter.onComplete();
    }
}
