/*
 * A ResponseObserver whose final onSuccess drops the result, so subclasses cannot act on success.
 */
package com.obtara.easylive.api;

import com.meituan.robust.ChangeQuickRedirect;

public class IgnoreResultObserver extends ResponseObserver<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected final void onSuccess(Object o) {
        // the result is ignored
    }
}
