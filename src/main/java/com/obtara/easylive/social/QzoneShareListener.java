/*
 * Handles the outcome of a Qzone share started by QzoneShareRunnable, reading the activity and
 * bundle back from that runnable. Each callback reports an analytics event tagged Qzone_cancel,
 * Qzone_complete or Qzone_error, then closes the ShareManager session. An error is closed as a
 * cancellation, so no share record is uploaded.
 */
package com.obtara.easylive.social;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.UiError;
import com.obtara.easylive.social.share.ShareChannel;
import com.obtara.easylive.social.share.ShareManager;

public class QzoneShareListener extends DefaultUiListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the runnable rather than copies of its fields; because the runnable's activity and
     * bundle are final, the reported values match those passed to shareToQzone.
     */
    final QzoneShareRunnable runnable;

    QzoneShareListener(QzoneShareRunnable qzoneShareRunnable) {
        this.runnable = qzoneShareRunnable;
    }

    @Override
    public void onCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17847, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ShareChannel.reportShareEvent(this.runnable.activity, this.runnable.bundle, "Qzone_cancel");
        logEvent("shareToQQ", "onCancel");
        ShareManager.cancel();
    }

    @Override
    public void onComplete(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 17848, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        ShareChannel.reportShareEvent(this.runnable.activity, this.runnable.bundle, "Qzone_complete");
        logEvent("shareToQQ:", "onComplete");
        ShareManager.complete();
    }

    @Override
    public void onError(UiError uiError) {
        if (PatchProxy.proxy(new Object[]{uiError}, this, changeQuickRedirect, false, 17846, new Class[]{UiError.class}, Void.TYPE).isSupported) {
            return;
        }
        ShareChannel.reportShareEvent(this.runnable.activity, this.runnable.bundle, "Qzone_error");
        logEvent("shareToQQ:", "onError code:" + uiError.errorCode + ", msg:" + uiError.errorMessage + ", detail:" + uiError.errorDetail);
        // For ShareManager this is the same as a cancel: the session callback receives
        // onShareCancel.
        ShareManager.cancel();
    }

    private void logEvent(String tag, String message) {
    }
}
