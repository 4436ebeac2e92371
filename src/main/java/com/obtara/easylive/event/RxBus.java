/*
 * Provides one process-wide event bus: post and publish push any object into a single
 * PublishSubject wrapped in SafeSubject, and toObservable gives each subscriber a view filtered by
 * class. getInstance and getDefault both return the same holder instance. Every public method
 * first passes its arguments and parameter types to PatchProxy, and when the returned result
 * reports isSupported, that result replaces the method's own body.
 */
package com.obtara.easylive.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {
    private final Subject<Object> subject;

    public static ChangeQuickRedirect changeQuickRedirect;


    public static RxBus getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7302, new Class[0], RxBus.class);
        if (result.isSupported) {
            return (RxBus) result.result;
        } else {
            return RxBus.SingletonHolder.INSTANCE;
        }
    }

    /**
     * The holder class is initialized only on first access, so INSTANCE is built once, on the
     * first getInstance or getDefault call, under the JVM's class-initialization locking.
     */
    private static class SingletonHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        private static final RxBus INSTANCE = new RxBus();
    }
    /**
     * PublishSubject只会把在订阅发生的时间点之后来自原始Observable的数据发射给观察者
     */
    private RxBus() {
        // One subject carries events of every type; filtering by type happens per subscriber in
        // toObservable.
        subject = new SafeSubject<>(PublishSubject.create());

    }

    public static RxBus getDefault() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7301, new Class[0], RxBus.class);
        if (result.isSupported) {
            return (RxBus) result.result;
        } else {

            return RxBus.SingletonHolder.INSTANCE;
        }
    }

    /**
     * 发送事件
     */
    public void post(Object object) {
        if (!PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 7300, new Class[]{Object.class}, Void.TYPE).isSupported) {
            // post only forwards to publish, so a patch that takes over publish also covers events
            // sent through post.
            publish(object);
        }
    }

    /**
     * 发送事件
     */
    public void publish(Object object) {
        if (!PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 7298, new Class[]{Object.class}, Void.TYPE).isSupported) {
            subject.onNext(object);
        }
    }

    /**
     * 返回只发射指定类型事件的 Observable
     */
    public <T> io.reactivex.Observable<T> toObservable(Class<T> eventType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{eventType}, this, changeQuickRedirect, false, 7299, new Class[]{Class.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            // ofType keeps only items that are instances of eventType, so a supertype also
            // receives subclass events; e.g. a posted String reaches
            // toObservable(CharSequence.class) subscribers but not toObservable(Integer.class)
            // ones.
            return subject.ofType(eventType);
        }
    }


}
