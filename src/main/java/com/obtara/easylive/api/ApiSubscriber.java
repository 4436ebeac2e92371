/*
 * An RxJava observer that unwraps each RetrofitResponse: onNext casts the item, and handleResponse
 * passes the result of an "ok" errorcode to the subclass's onSuccess, or sends any other code to
 * onError as an ActionException. configure, or its shortcuts withContext and withLoading, stores a
 * weakly held context, a loading flag and a message. onSubscribe then shows a cancelable
 * LoadingDialog, and onComplete or onError dismisses it. onError also calls the onErrorReceived
 * hook and, when showToast is set, shows a toast for network or action errors. Most methods first
 * ask PatchProxy and return its result instead when it reports isSupported.
 */
package com.obtara.easylive.api;

import android.content.Context;

import com.tortavio.base.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.net.okhttp.ActionException;
import com.obtara.easylive.ui.widget.LoadingDialog;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.UnknownHostException;

/**
 * 用于将API返回和Result解包，无错误的就交给子类自己处理, 添加错误Toast提示的辅助处理。
 *
 */
public abstract class ApiSubscriber<T> implements Observer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by ensureDialog and reused after that; dismissDialog sets it back to null, so
     * the next showing builds a new dialog.
     */
    private LoadingDialog loadingDialog;
    private boolean showToast;
    private boolean showLoading;
    /**
     * Held weakly so a pending request does not keep the Context alive. showDialog runs only when
     * showLoading is true, and only configure sets that flag, so this reference is assigned before
     * ensureDialog reads it.
     */
    private WeakReference<Context> contextRef;
    private String loadingMessage;

    private LoadingDialog ensureDialog(String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 6571,
                new Class[]{String.class}, LoadingDialog.class);
        // When the patch proxy handles the call, its result replaces the whole body below.
        if (result.isSupported) {
            return (LoadingDialog) result.result;
        }
        Context context = contextRef.get();
        // The context has been collected, so no dialog is built and showDialog skips showing.
        if (context == null) {
            return null;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCancelable(true);
        }
        // Only the message changes when an existing dialog is reused.
        loadingDialog.setMessage(message);

        return loadingDialog;

    }

    private void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6573, new Class[0], Void.TYPE)
                .isSupported) {
            return;
        }
        try {
            // Only a dialog that is currently showing is dismissed and dropped; one that was
            // created but never shown is kept for reuse.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            // Failures while dismissing are printed and not rethrown, so onComplete and onError
            // still finish.
            e.printStackTrace();
        }
    }

    private void showDialog(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 6572, 
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            LoadingDialog dialog = ensureDialog(message);
            if (dialog != null) {
                // loadingDialog is the same instance that ensureDialog just returned.
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only with the result of a response whose errorcode equals "ok".
     */
    public abstract void onSuccess(T responseBody);

    public final void handleResponse(RetrofitResponse<T> actionResult) {
        if (PatchProxy.proxy(new Object[]{actionResult}, this, changeQuickRedirect, false, 6564, 
                new Class[]{RetrofitResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Calling equals on the literal copes with a null errorcode, which then takes the error
        // path. For example, errorcode "ok" calls onSuccess(result), and anything else, such as
        // "expired", becomes an ActionException.
        if ("ok".equals(actionResult.errorcode)) {
            onSuccess(actionResult.result);
        } else {
            onError(new ActionException(0, actionResult.errorcode));
        }
    }

    /**
     * Chainable setter; toasts are off by default.
     */
    public ApiSubscriber<T> enableToast() {
        showToast = true;
        return this;
    }

    public ApiSubscriber<T> setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    public ApiSubscriber<T> withContext(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 6570,
                new Class[]{Context.class}, ApiSubscriber.class);
        if (result.isSupported) {
            return (ApiSubscriber) result.result;
        }
        // Loading is turned on with an empty message.
        configure(context, true, "");
        return this;
    }

    public ApiSubscriber<T> withLoading(Context context, boolean showLoading) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Byte(showLoading ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 6567, new Class[]{Context.class, Boolean.TYPE},
                ApiSubscriber.class);
        if (result.isSupported) {
            return (ApiSubscriber) result.result;
        }
        configure(context, showLoading, "");
        return this;
    }

    public ApiSubscriber<T> configure(Context context, boolean showLoading, String message) {
        PatchProxyResult result = PatchProxy
                .proxy(new Object[]{context, new Byte(showLoading ? (byte) 1 : (byte) 0), message}, this, 
                        changeQuickRedirect, false, 6568, 
                        new Class[]{Context.class, Boolean.TYPE, String.class}, 
                        ApiSubscriber.class);
        if (result.isSupported) {
            return (ApiSubscriber) result.result;
        }
        // Each call overwrites all three settings, so the last configure before subscribing wins.
        this.loadingMessage = message;
        this.showLoading = showLoading;
        this.contextRef = new WeakReference<>(context);
        return this;
    }

    @Override
    public void onComplete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6566, new Class[0], Void.TYPE)
                .isSupported) {
            return;
        }
        dismissDialog();
    }

    @Override
    public final void onError(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 6565, 
                new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog is dismissed before the subclass hook runs and before any toast is shown.
        dismissDialog();
        onErrorReceived(e);
        // Connection and unknown-host failures get a fixed network-error string. Any other
        // Throwable that is not an ActionException reaches only onErrorReceived.
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            if (this.showToast) {
                ToastUtils.showLongResource(R.string.error_network_simple);
            }
        } else if (e instanceof ActionException) {
            if (this.showToast) {
                ToastUtils.showLong(e.getMessage());
            }
        }
    }

    /**
     * onError is final, so this empty hook is the only way for subclasses to react to errors.
     */
    public void onErrorReceived(Throwable e) {
    }

    @Override
    public void onNext(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 6574, new Class[]{Object.class}, 
                Void.TYPE).isSupported) {
            return;
        }
        // Unchecked cast: an item that is not a RetrofitResponse throws ClassCastException here.
        handleResponse((RetrofitResponse<T>) o);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (PatchProxy.proxy(new Object[]{d}, this, changeQuickRedirect, false, 6563, 
                new Class[]{Disposable.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog appears at subscription time, before any item arrives.
        if (showLoading) {
            showDialog(loadingMessage);
        }
    }

}
