package com.obtara.easylive.api;

import com.obtara.easylive.net.okhttp.ActionException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a RetrofitResponse stream: errorcode "ok" hands the result to onSuccess, any other
 * errorcode and every failure go to onError, which by default passes them to onFailure.
 */
public abstract class ApiCallback<T> implements Observer<RetrofitResponse<T>> {

    private boolean showLoading;

    public ApiCallback<T> withLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(RetrofitResponse<T> response) {
        if ("ok".equals(response.errorcode)) {
            onSuccess(response.result);
        } else {
            onError(new ActionException(0, response.errorcode));
        }
    }

    public abstract void onSuccess(T data);

    @Override
    public void onError(Throwable throwable) {
        onFailure(throwable);
    }

    public void onFailure(Throwable throwable) {
    }

    @Override
    public void onComplete() {
    }
}
