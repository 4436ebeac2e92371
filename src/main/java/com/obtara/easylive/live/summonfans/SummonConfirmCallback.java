/*
 * Brings the result of the account-binding prompt back into the open summon sheet. ShareManager
 * calls onSuccess when the prompt succeeds. It then shows the shared loading dialog and fetches
 * the summon info again, passing this object so SummonPrefillSubscriber can refill the four views
 * it holds. onError does nothing, so the sheet keeps its bind prompt.
 */
package com.obtara.easylive.live.summonfans;

import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.sdk.SdkCallback;

public class SummonConfirmCallback implements SdkCallback<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SummonFansDialog dialog;
    /**
     * Views of the sheet built by createBeckonDialog; SummonPrefillSubscriber writes into them
     * once the new fetch succeeds.
     */
    final TextView title, description, sendTimesView;
    final EditText content;

    SummonConfirmCallback(SummonFansDialog dialog, TextView textViewTitle, TextView textViewDescription, EditText editTextContent, TextView textViewSendTimes) {
        this.dialog = dialog;
        this.title = textViewTitle;
        this.description = textViewDescription;
        this.content = editTextContent;
        this.sendTimesView = textViewSendTimes;
    }

    @Override
    public void onSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 8619, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }

        dialog.loadingDialog.show();
        ApiManager.getInstance()
                .getLiveMicApi().getSummonFansInfo(dialog.targetUserId, dialog.liveId)
                .compose(LifecycleTransformers.bindActivity(dialog.activity))
                .subscribe(new SummonPrefillSubscriber(this));
    }


    @Override
    public void onError(int err, String message) {

    }
}
