/*
 * ViewModel base that gives subclasses an RxJava transformer. Wrapped observables subscribe on the
 * io scheduler, deliver on the Android main thread, and record their Disposable in a shared
 * CompositeDisposable2. onCleared disposes that container, so running subscriptions stop when the
 * ViewModel is cleared.
 */
package com.obtara.easylive.base;

import androidx.lifecycle.ViewModel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.special.rx.CompositeDisposable2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ElBaseViewModel extends ViewModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled by the transformer's doOnSubscribe and disposed in onCleared; it is shared by every
     * transformer this instance hands out.
     */
    private CompositeDisposable2 disposables = new CompositeDisposable2();

    public <T> ObservableTransformer<T, T> mainThreadTag() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6730, new Class[0], ObservableTransformer.class);
        if (proxyResult.isSupported) {
            return (ObservableTransformer) proxyResult.result;
        }

        // A new transformer on each call, meant for upstream.compose(mainThreadTag()); all of them
        // add to the same disposables.
        return new ObservableTransformer<T, T>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {

                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{upstream}, this, changeQuickRedirect, false, 6732, new Class[]{Observable.class}, ObservableSource.class);
                if (proxyResult.isSupported) {
                    return (ObservableSource<T>) proxyResult.result;
                }

                return upstream
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void addDisposable(Disposable disposable) throws Exception {
                                if (PatchProxy.proxy(new Object[]{disposable}, this, changeQuickRedirect, false, 6733, new Class[]{Disposable.class}, Void.TYPE).isSupported) {
                                    return;
                                }

                                disposables.add(disposable);
                            }

                            @Override
                            public void accept(Object o) throws Exception {

                                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 6734, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                    return;
                                }

                                // The Consumer is raw, so the value arrives as Object and is cast
                                // here before being stored.
                                addDisposable((Disposable) o);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    @Override
    public void onCleared() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6731, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onCleared();
        disposables.dispose();
    }
}
