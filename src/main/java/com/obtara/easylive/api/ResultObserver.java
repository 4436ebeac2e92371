/*
 * Adapts the RetrofitResponse envelope to success and error callbacks for RxJava. onSubscribe may
 * show a loading dialog, and onError and onComplete dismiss it. onNext passes the result to
 * onSuccess only when the error code is exactly "ok" and sends anything else into onError.
 * configure or withContext must be called before subscribing, because onSubscribe reads those
 * settings. The Context is held weakly, and no dialog is shown once it has been collected.
 */
package com.obtara.easylive.api;

import android.content.Context;

import com.tortavio.base.R;
import com.obtara.easylive.net.okhttp.ActionException;
import com.obtara.easylive.ui.widget.LoadingDialog;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.UnknownHostException;

public abstract class ResultObserver<T> implements Observer<RetrofitResponse<T>> {

    private boolean showErrorToast;
    private boolean showLoading;
    private WeakReference<Context> contextRef;
    private String loadingMessage;
    private LoadingDialog loadingDialog;

    /**
     * Returns null when the Context has been collected, and reuses the existing dialog, updating
     * only its message.
     */
    private LoadingDialog createLoadingDialog(String tip) {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCancelable(true);
        }
        loadingDialog.setMessage(tip);
        return loadingDialog;
    }

    private void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                // The reference is cleared after dismissal, so the next show builds a new dialog.
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoadingMessage(String tip) {
        try {
            LoadingDialog loadingDialog = createLoadingDialog(tip);
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNext(RetrofitResponse<T> response) {
        // The comparison is exact and null-safe: a null or differently cased code goes to onError,
        // while the result is passed on as it is, even if null.
        if ("ok".equals(response.errorcode)) {
            onSuccess(response.result);
        } else {
            onError(new ActionException(0, response.errorcode));
        }
    }

    public abstract void onSuccess(T response);

    public ResultObserver<T> enableErrorToast() {
        this.showErrorToast = true;
        return this;
    }

    public ResultObserver<T> setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
        return this;
    }

    /**
     * This form always turns the loading dialog on, with an empty message.
     */
    public ResultObserver<T> withContext(Context context) {
        configure(context,true, "");
        return this;
    }

    public ResultObserver<T> withContext(Context context, boolean showLoading) {
        configure(context, showLoading, "");
        return this;
    }

    public ResultObserver<T> configure(Context context, boolean showLoading, String loadingMessage) {
        this.loadingMessage = loadingMessage;
        this.showLoading = showLoading;
        this.contextRef = new WeakReference<>(context);
        return this;
    }

    @Override
    public void onComplete() {
        dismissLoadingDialog();
    }

    @Override
    public final void onError(Throwable throwable) {
        dismissLoadingDialog();
        handleError(throwable);
        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            if (showErrorToast) {
                ToastUtils.showLongResource(R.string.error_network_simple);
            }
        } else if (throwable instanceof ActionException) {
            if (showErrorToast) {
                ToastUtils.showLong(throwable.getMessage());
            }
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (showLoading) {
            showLoadingMessage(loadingMessage);
        }
    }

    /**
     * No-op by default; override it to react to any failure.
     */
    public void handleError(Throwable throwable) {
    }
}
