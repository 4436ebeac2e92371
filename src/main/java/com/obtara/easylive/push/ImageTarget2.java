/*
 * Receives the bitmap that ImageTask asks ELImageManager to load for a push message, turns it into
 * a circular image and hands it to that task's PushManager to post as an image notification; the
 * ImageTask it holds supplies the context, manager and Redirect for the whole step.
 */
package com.obtara.easylive.push;

import android.graphics.Bitmap;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.net.manager.ELImageManager;

public class ImageTarget2 extends SimpleTarget<Bitmap> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ImageTask imageTask;

    ImageTarget2(ImageTask imageTask) {
        this.imageTask = imageTask;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        if (PatchProxy.proxy(new Object[]{resource, transition}, this, changeQuickRedirect, false, 17743, new Class[]{Bitmap.class, Transition.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null bitmap posts nothing and only the image URL is logged. Otherwise
        // setCircular(true) draws the bitmap as a circle, and the drawable is turned back into a
        // Bitmap because showBitmapNotification takes a Bitmap.
        if (null != resource) {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageTask.context.getApplicationContext().getResources(), resource);
            drawable.setCircular(true);
            imageTask.pushManager.showBitmapNotification(imageTask.context, ELImageManager.drawableToBitmap(drawable), imageTask.redirect);
        } else {
            KTVLog.e("PushManager", "download image failed:" + imageTask.redirect.getImage());
        }
    }
}
