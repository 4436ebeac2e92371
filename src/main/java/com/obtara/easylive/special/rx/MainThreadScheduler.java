/*
 * Returns the RxAndroid scheduler that runs work on the Android main thread through its Looper,
 * unless a loaded patch returns another scheduler.
 */
package com.obtara.easylive.special.rx;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MainThreadScheduler {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static Scheduler getMainThreadScheduler() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18605, new Class[0], Scheduler.class);
        if (proxyResult.isSupported) {
            return (Scheduler) proxyResult.result;
        }
        return AndroidSchedulers.mainThread();
    }

}
