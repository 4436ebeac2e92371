/*
 * Turns one image URL into an Observable source. On subscription it creates an ImageLoadTarget
 * bound to the emitter and asks ELImageManager to load a circle bitmap for the URL into it. The
 * target then passes the bitmap to the callback and emits 100.
 */
package com.obtara.easylive.live;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.net.manager.ELImageManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ImageFetchOnSubscribe implements ObservableOnSubscribe<Integer> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Context context;
    final String url;
    final ImageBatchLoader.ImageLoadCallback callback;
    final ImageBatchLoader batchLoader;

    ImageFetchOnSubscribe(ImageBatchLoader batchLoader, Context context, String url, ImageBatchLoader.ImageLoadCallback callback) {
        this.batchLoader = batchLoader;
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void subscribe(final ObservableEmitter<Integer> emitter) {
        if(PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 7790, new Class[]{ObservableEmitter.class}, Void.TYPE).isSupported) {
            return;
        }
        // A new target is made per subscription, so each subscriber triggers its own image load.
        final ImageLoadTarget imageLoadTarget = new ImageLoadTarget(this, emitter);
        ELImageManager.loadCircleBitmap(context, url, imageLoadTarget);
    }
}
