package com.obtara.easylive.api;

/**
 * ResultObserver whose success callback is named onResult.
 */
public abstract class ResultSubscriber<T> extends ResultObserver<T> {

    @Override
    public final void onSuccess(T response) {
        onResult(response);
    }

    public abstract void onResult(T result);
}
