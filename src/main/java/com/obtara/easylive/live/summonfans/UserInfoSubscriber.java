/*
 * First step of opening the sheet. On the simple user info response it stores the info on the
 * dialog and starts the summon info request. It hands itself to SummonInfoSubscriber so the dialog
 * and the dismiss listener travel with the request. A business error hides the loading dialog and
 * leaves further handling to the base class.
 */
package com.obtara.easylive.live.summonfans;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.model.SimpleUserInfo;

public class UserInfoSubscriber extends ResponseObserver {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SummonFansDialog dialog;
    /**
     * The caller's dismiss listener, which may be null; SummonInfoSubscriber attaches it to the
     * sheet only when it is non-null.
     */
    final DialogInterface.OnDismissListener listener;

    UserInfoSubscriber(SummonFansDialog dialog, DialogInterface.OnDismissListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 8615, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }

        onUserInfoLoaded((SimpleUserInfo) data);
    }

    @Override
    protected boolean handleBusinessError(Throwable e) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8614, new Class[]{Throwable.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        dialog.loadingDialog.dismiss();
        // The super result is returned unchanged, so the base class's error handling still applies
        // after the loading dialog is hidden.
        return super.handleBusinessError(e);
    }

    public void onUserInfoLoaded(SimpleUserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 8613, new Class[]{SimpleUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }

        // Stored before the next request because createBeckonDialog reads it when the sheet is
        // built. The loading dialog stays up until SummonInfoSubscriber finishes.
        dialog.userInfo = userInfo;
        ApiManager.getInstance()
                .getLiveMicApi().getSummonFansInfo(dialog.targetUserId, dialog.liveId)
                .compose(LifecycleTransformers.bindActivity(dialog.activity))
                .subscribe(new SummonInfoSubscriber(this));
    }

}
