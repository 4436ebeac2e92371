/*
 * Second step of opening the sheet. It receives the summon info, copies it into the dialog reached
 * through UserInfoSubscriber, then builds and shows the sheet, attaches the caller's dismiss
 * listener and hides the loading dialog. When the request fails it only hides the loading dialog,
 * so no sheet appears.
 */
package com.obtara.easylive.live.summonfans;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.model.ELSummonFansInfo;

public class SummonInfoSubscriber extends ApiSubscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserInfoSubscriber userInfoSubscriber;

    SummonInfoSubscriber(UserInfoSubscriber userInfoSubscriber) {
        this.userInfoSubscriber = userInfoSubscriber;
    }

    @Override
    public void onErrorReceived(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8617, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }

        userInfoSubscriber.dialog.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 8618, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }

        applyInfo((ELSummonFansInfo) data);
    }

    public void applyInfo(ELSummonFansInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 8616, new Class[]{ELSummonFansInfo.class}, Void.TYPE).isSupported) {
            return;
        }

        // A failure while reading the info, such as a null info, is printed and swallowed, so the
        // sheet still opens with whatever the fields held.
        try {
            userInfoSubscriber.dialog.remainTimes = info.getRemain();
            // Texts are copied only when sends remain. With 0 left the earlier values stay (null
            // on first load), and the layout's defaults show.
            if (userInfoSubscriber.dialog.remainTimes > 0) {
                userInfoSubscriber.dialog.title = info.getTitle();
                userInfoSubscriber.dialog.content = info.getContent();
                userInfoSubscriber.dialog.description = info.getDesc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        userInfoSubscriber.dialog.showBeckonDialog();
        // The listener can only be set after showBeckonDialog, because that call creates
        // beckonDialog.
        if (userInfoSubscriber.listener != null) {
            userInfoSubscriber.dialog.beckonDialog.setOnDismissListener(userInfoSubscriber.listener);
        }
        userInfoSubscriber.dialog.loadingDialog.dismiss();
    }
}
