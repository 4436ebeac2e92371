/*
 * Click handler for the manual auth path. It shows the loading dialog and requests the user's
 * certificate info, binding the request to the activity's lifecycle; CertInfoSubscriber then opens
 * the manual screen on success.
 */
package com.obtara.easylive.live.auth;

import android.view.View;

import com.obtara.easylive.api.ApiManager2;
import com.obtara.easylive.api.ApiTransformers;

class ManualAuthClickListener implements View.OnClickListener {
    final ZhimaAuthActivity activity;

    ManualAuthClickListener(ZhimaAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLoadingDialog();
        ApiManager2.getInstance().getCertApi().getCertInfo()
                .compose(ApiTransformers.bindActivity(activity))
                .subscribe(new CertInfoSubscriber(this).withLoading(true));
    }
}
