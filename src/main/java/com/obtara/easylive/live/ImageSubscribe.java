/*
 * Loads one image when its Observable is subscribed, passing the emitter and this object's URL and
 * callback to ImageTarget2.
 */
package com.obtara.easylive.live;

import android.content.Context;

import com.obtara.easylive.net.manager.ELImageManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class ImageSubscribe implements ObservableOnSubscribe<Integer> {

    final Context context;
    final String url;
    final ImagePreloader.ImageLoadCallback callback;

    ImageSubscribe(ImagePreloader imagePreloader, Context context, String url, ImagePreloader.ImageLoadCallback callback) {
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> e) {
        // Each subscription starts a new load; the target reads url and callback back from this
        // object.
        ELImageManager.loadBitmap(context, url, new ImageTarget2(this,e));
    }

}
