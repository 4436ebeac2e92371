/*
 * Builds RxJava ObservableTransformers that make a stream subscribe on the io scheduler and
 * deliver results on the Android main thread. Where a lifecycle owner is available, the stream
 * also stops at a lifecycle event. A caller applies one with compose on an Observable, and nothing
 * happens until apply runs. Most factories, and every returned apply, first consult the Robust
 * PatchProxy and return the patched result if one is installed. Activity binds stop at
 * ActivityEvent.DESTROY, while fragment and dialog binds stop at FragmentEvent.DESTROY_VIEW.
 * bindContext and bindSupportFragment fall back to thread switching alone when the object is not a
 * LifecycleProvider.
 */
package com.obtara.easylive.api;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 绑定生命周期的转换器，在io线程订阅、主线程观察
 * Activity绑定到{@link ActivityEvent#DESTROY}，Fragment绑定到{@link FragmentEvent#DESTROY_VIEW}
 * 具体的生命周期管理{@link LifecycleProvider}
 */
public class LifecycleTransformers {
    /**
     * Patch hook for the static factories and for the lambdas in bindContext and
     * bindSupportFragment. Each anonymous transformer declares its own field of the same name,
     * which shadows this one inside its apply.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> ObservableTransformer<T, T> bindActivity(final RxAppCompatActivity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 6488, new Class[]{RxAppCompatActivity.class}, ObservableTransformer.class);
        if (proxyResult.isSupported) {
            return (ObservableTransformer) proxyResult.result;
        }
        return new ObservableTransformer<T, T>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                PatchProxyResult applyResult = PatchProxy.proxy(new Object[]{upstream}, this, changeQuickRedirect, false, 6495, new Class[]{Observable.class}, ObservableSource.class);
                if (applyResult.isSupported) {
                    return (ObservableSource) applyResult.result;
                }
                // bindUntilEvent is composed before the scheduler calls, so when the Activity
                // reaches DESTROY the stream completes and later results never reach the
                // main-thread observer. observeOn comes last so that everything downstream of
                // compose runs on the main thread.
                return upstream.compose(activity.<T>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> bindDialog(final RxDialogFragment dialog) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialog}, null, changeQuickRedirect, true, 6490, new Class[]{RxDialogFragment.class}, ObservableTransformer.class);
        if (proxyResult.isSupported) {
            return (ObservableTransformer) proxyResult.result;
        }
        return new ObservableTransformer<T, T>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                PatchProxyResult applyResult = PatchProxy.proxy(new Object[]{upstream}, this, changeQuickRedirect, false, 6497, new Class[]{Observable.class}, ObservableSource.class);
                if (applyResult.isSupported) {
                    return (ObservableSource) applyResult.result;
                }
                // Dialogs end at DESTROY_VIEW, not DESTROY, so the stream stops once the dialog's
                // view is torn down, even if the fragment object itself lives on.
                return upstream.compose(dialog.<T>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> bindFragment(final RxFragment fragment) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fragment}, null, changeQuickRedirect, true, 6489, new Class[]{RxFragment.class}, ObservableTransformer.class);
        if (proxyResult.isSupported) {
            return (ObservableTransformer) proxyResult.result;
        }
        return new ObservableTransformer<T, T>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                PatchProxyResult applyResult = PatchProxy.proxy(new Object[]{upstream}, this, changeQuickRedirect, false, 6496, new Class[]{Observable.class}, ObservableSource.class);
                if (applyResult.isSupported) {
                    return (ObservableSource) applyResult.result;
                }
                return upstream.compose(fragment.<T>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> bindContext(final Context context) {
        // The instanceof check runs once, when the transformer is created, not on each apply. The
        // provider is used raw and waits for ActivityEvent.DESTROY, so this branch fits providers
        // that emit ActivityEvent, such as RxAppCompatActivity.
        if (context instanceof LifecycleProvider) {
            return upstream -> {
                // The patch hook is checked inside the lambda on each apply, with the context
                // passed along; this factory itself has no check.
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, upstream}, null, changeQuickRedirect, true, 6492, new Class[]{Context.class, Observable.class}, ObservableSource.class);
                if (proxyResult.isSupported) {
                    return (ObservableSource) proxyResult.result;
                }
                return upstream.compose(((LifecycleProvider) context).<T>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            };
        } else {
            // Any other Context, such as an application context, gets only the thread switch, so
            // no lifecycle cuts the stream short and it runs until it ends or is disposed.
            return upstream -> {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{upstream}, null, changeQuickRedirect, true, 6491, new Class[]{Observable.class}, ObservableSource.class);
                if (proxyResult.isSupported) {
                    return (ObservableSource) proxyResult.result;
                }
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            };
        }
    }

    public static <T> ObservableTransformer<T, T> bindSupportFragment(final Fragment fragment) {
        // Same choice as bindContext, made once per factory call. A Fragment that is not a
        // LifecycleProvider gets the unbound branch below.
        if (fragment instanceof LifecycleProvider) {
            return upstream -> {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fragment, upstream}, null, changeQuickRedirect, true, 6494, new Class[]{Fragment.class, Observable.class}, ObservableSource.class);
                if (proxyResult.isSupported) {
                    return (ObservableSource) proxyResult.result;
                }
                // Binds to FragmentEvent.DESTROY_VIEW, matching bindFragment and bindDialog, so
                // results stop arriving once the fragment's view is gone.
                return upstream.compose(((LifecycleProvider) fragment).<T>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            };
        } else {
            return upstream -> {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{upstream}, null, changeQuickRedirect, true, 6493, new Class[]{Observable.class}, ObservableSource.class);
                if (proxyResult.isSupported) {
                    return (ObservableSource) proxyResult.result;
                }
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            };
        }
    }
}
