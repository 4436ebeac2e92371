/*
 * Observer base that routes each item to onItem and ignores subscription, errors and completion
 * unless a subclass overrides them. onNext is final, so onItem is the only hook for items.
 */
package com.obtara.easylive.special.rx;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public abstract class ActionConsumer<T> implements Observer<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public final void onNext(T t) {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 18624, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        onItem(t);
    }

    public abstract void onItem(T data);

    @Override
    public void onError(@NonNull Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
