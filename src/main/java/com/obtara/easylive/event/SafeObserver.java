/*
 * Base observer for bus subscriptions that keeps a subscriber's failure from spreading: onNext is
 * final and runs the subclass's onRxBusEvent inside a try that prints any Throwable. onSubscribe
 * and onComplete are empty, so the Disposable is not kept and completion does nothing. onError
 * prints the stack trace. When mShowError is false and CommonFlags reports enabled, it also shows
 * a long toast on the main thread and writes a debug log line.
 */
package com.obtara.easylive.event;

import androidx.annotation.CallSuper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.utils.IoHelper;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public abstract class SafeObserver<T> implements Observer<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by the one-argument constructor and false otherwise; the toast in onError appears
     * only while this is false.
     */
    private boolean mShowError;

    public SafeObserver() {
    }

    public SafeObserver(boolean showError) {
        mShowError = showError;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onComplete() {
    }

    /**
     * Subclasses that override onError must call super so the toast, log line and stack trace
     * still happen.
     */
    @CallSuper
    @Override
    public void onError(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 7304, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (e != null) {
            if (!mShowError && com.obtara.easylive.base.app.util.CommonFlags.isEnabled()) {
                // Off the main thread, the toast is posted to the main thread.
                if (!IoHelper.isMainThread()) {
                    IoHelper.runOnMainThread(() -> {
                        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7305, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        ToastUtils.showLong("订阅异常, 可通过日志查看");
                    });
                } else {
                    ToastUtils.showLong("订阅异常, 可通过日志查看");
                }
                KTVLog.d("---------------------------订阅异常---------------------------");
            }
            // The trace is printed whether or not the toast is shown; a null Throwable skips
            // everything.
            e.printStackTrace();
        }
    }

    @Override
    public final void onNext(@NonNull T next) {
        if (PatchProxy.proxy(new Object[]{next}, this, changeQuickRedirect, false, 7303, new Class[]{Object.class}, Void.TYPE).isSupported)
            return;
        // Catching Throwable here means an exception from onRxBusEvent returns normally from
        // onNext instead of reaching onError, so the subscription keeps receiving later events.
        try {
            onRxBusEvent(next);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Runs once per event on the thread that calls onNext; anything it throws is only printed.
     */
    public abstract void onRxBusEvent(@NonNull T next);


}
