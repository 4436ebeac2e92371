/*
 * Handles the result of the account-binding prompt opened from the summon dialog. On success it
 * shows the loading dialog and fetches summon info again for the owner's liveId and targetUserId.
 * It passes the open dialog's views to SummonPrefillCallback so they can be refilled in place.
 * Errors are ignored, and the dialog stays as it was.
 */
package com.obtara.easylive.live.summon;

import android.widget.EditText;
import android.widget.TextView;

import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.sdk.SdkCallback;

class SummonConfirmCallback implements SdkCallback<Object> {
    final SummonFansDialog owner;
    final TextView titleView;
    final TextView descriptionView;
    final EditText contentEditText;
    final TextView timesView;

    SummonConfirmCallback(SummonFansDialog dialog, TextView titleView, TextView descriptionView, EditText contentEditText, TextView timesView) {
        this.owner = dialog;
        this.titleView = titleView;
        this.descriptionView = descriptionView;
        this.contentEditText = contentEditText;
        this.timesView = timesView;
    }


    @Override
    public void onSuccess(Object account) {
        owner.loadingDialog.show();
        ApiFactory.getInstance().getMicApi().getSummonFansInfo(owner.liveId, owner.targetUserId).compose(ApiTransformers.bindToActivity(owner.activity)).subscribe(new SummonPrefillCallback(this));
    }

    @Override
    public void onError(int type, String message) {
    }
}
