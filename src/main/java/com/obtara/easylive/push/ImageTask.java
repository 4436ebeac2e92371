/*
 * Carries one image push message from PushManager.handleMessage to the image loader: run starts
 * the load, and the ImageTarget2 it creates reads this task's manager, context and Redirect when
 * the bitmap arrives.
 */
package com.obtara.easylive.push;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.net.manager.ELImageManager;

public class ImageTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager pushManager;
    final Context context;
    final Redirect redirect;

    ImageTask(PushManager pushManager, Context context, Redirect redirect) {
        this.pushManager = pushManager;
        this.context = context;
        this.redirect = redirect;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17742, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the image URL from the Redirect is loaded here; the notification itself is posted
        // later, from ImageTarget2.onResourceReady.
        ELImageManager.loadBitmap(context.getApplicationContext(), redirect.getImage(), new ImageTarget2(this));
    }
}
