/*
 * Adds clearAll, which calls clear(), and isActive, the negation of isDisposed, to
 * CompositeDisposable2.
 */
package com.obtara.easylive.special.rx;

import io.reactivex.disposables.Disposable;

public class DisposableBag extends CompositeDisposable2 {

    public DisposableBag() {
    }

    public DisposableBag(Disposable... resources) {
        super(resources);
    }

    public void clearAll() {
        clear();
    }

    public boolean isActive() {
        return !isDisposed();
    }
}
