/*
 * Final step of requestSummon: it stores the remaining count and, only when sends remain, the
 * title, content and description on the owner. It then shows the dialog, attaches the caller's
 * dismiss listener and hides the loading indicator.
 */
package com.obtara.easylive.live.summon;

import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.model.ELSummonFansInfo;

class SummonInfoCallback extends ResultObserver<ELSummonFansInfo> {
    final SummonUserInfoCallback parent;

    SummonInfoCallback(SummonUserInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void handleError(Throwable e) {
        parent.owner.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(ELSummonFansInfo elSummonFansResult) {
        // A null result or a failing getter is caught and printed, so the dialog still opens with
        // the values the owner already held.
        try {
            parent.owner.remainingTimes = elSummonFansResult.getRemain();
            if (parent.owner.remainingTimes > 0) {
                parent.owner.title = elSummonFansResult.getTitle();
                parent.owner.content = elSummonFansResult.getContent();
                parent.owner.description = elSummonFansResult.getDesc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        parent.owner.showSummonDialog();
        if (parent.listener != null) {
            // Must follow showSummonDialog, which sets owner.dialog.
            parent.owner.dialog.setOnDismissListener(parent.listener);
        }
        parent.owner.loadingDialog.dismiss();
    }
}
