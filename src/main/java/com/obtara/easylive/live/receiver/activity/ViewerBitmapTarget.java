/*
 * Glide target that turns a loaded bitmap into the viewer activity's background.
 */
package com.obtara.easylive.live.receiver.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obtara.easylive.base.app.util.ActivityChecker;

class ViewerBitmapTarget extends SimpleTarget<Bitmap> {
    final LiveViewerActivity activity;

    ViewerBitmapTarget(LiveViewerActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        showBitmap(resource, transition);
    }

    public void showBitmap(Bitmap resource, Transition<? super Bitmap> transitions) {
        // The load can finish after the activity has gone, so the bitmap is dropped unless the
        // activity is still alive.
        if (!ActivityChecker.isAlive(activity)) {
            return;
        }

        // The bitmap is wrapped in a drawable so that it can serve as the background.
        activity.showBackground(new BitmapDrawable(resource));
    }
}
