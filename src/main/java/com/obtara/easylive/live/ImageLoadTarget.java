package com.obtara.easylive.live;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.ObservableEmitter;

/**
 * Image load target that bridges one loaded bitmap into the emitter. It signals completion only
 * when a resource is ready. No failure callback is overridden here, so a failed load never ends
 * its stream.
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
}
