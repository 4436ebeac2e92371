/*
 * Carries a handler, an activity and a bundle so that a Qzone share posted by
 * QqShareHandler.shareToQzone can be made later, when run. It calls the handler's Tencent instance
 * and registers a new QzoneShareListener, which reads this object's activity and bundle back for
 * its reports.
 */
package com.obtara.easylive.social;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QzoneShareRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Activity activity;
    final QqShareHandler handler;

    final Bundle bundle;

    QzoneShareRunnable(QqShareHandler qqShareHandler, Activity activity, Bundle bundle) {
        this.handler = qqShareHandler;
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17845, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.handler.tencent.shareToQzone(this.activity, this.bundle, new QzoneShareListener(this));
    }
}
