/*
 * Supplies two RxJava background schedulers: newThread starts a fresh thread for each worker, and
 * io draws on a shared, growing pool of reusable threads.
 */
package com.obtara.easylive.special.rx;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class IoScheduler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the library scheduler directly, unless a loaded patch supplies another.
     */
    public static Scheduler getNewThreadScheduler() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18617, new Class[0], Scheduler.class);
        if (proxyResult.isSupported) {
            return (Scheduler) proxyResult.result;
        }
        return Schedulers.newThread();
    }

    public static Scheduler getIoScheduler() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18619, new Class[0], Scheduler.class);
        if (proxyResult.isSupported) {
            return (Scheduler) proxyResult.result;
        }
        return Schedulers.io();
    }

}
