package com.obtara.easylive.special.consumer;

import io.reactivex.functions.Consumer;

/**
 * Consumer that hands each value to onResult.
 */
public abstract class ResultCallback<T> implements Consumer<T> {

    @Override
    public void accept(T t) throws Exception {
        onResult(t);
    }

    public abstract void onResult(T result);
}
