/*
 * A consumer that, for each Long it receives, clears the owning loader's sending flag, logs the
 * loader's packet count, and asks the task to show the next one.
 */
package com.obtara.easylive.ui.widget;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.special.rx.ConsumerCallback;

public class RedPacketSubscriber extends ConsumerCallback {
    RedPacketSubscriber(ElLoadingView.Loader.Task task) {
        this.task = task;
    }

    @Override
    public void accept(Object obj) {
        if (!PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 19489, new Class[]{Object.class}, Void.TYPE).isSupported) {
            // A value that is not a Long fails the cast with ClassCastException.
            onTick((Long) obj);
        }
    }

    public void onTick(Long l) {
        if (!PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 19488, new Class[]{Long.class}, Void.TYPE).isSupported) {
            // The lock on this subscriber keeps the flag reset and showNext together against other
            // calls on the same instance.
            synchronized (this) {
                ElLoadingView.Loader.Task task = this.task;
                task.loader.sending = false;
                Log.i("clm_gg", "redPacketSize = " + task.loader.packets.size());
                task.showNext();
            }
        }
    }

    final ElLoadingView.Loader.Task task;
    public static ChangeQuickRedirect changeQuickRedirect;
}
