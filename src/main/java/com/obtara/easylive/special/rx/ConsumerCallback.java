/*
 * Consumer adapter whose accept hands each value to onValue after the patch check. Unlike accept,
 * onValue declares no checked exception.
 */
package com.obtara.easylive.special.rx;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.functions.Consumer;

public abstract class ConsumerCallback<T> implements Consumer<T> {

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void accept(T t) throws Exception {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 18623, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        onValue(t);
    }

    public abstract void onValue(T data);
}
