/*
 * Handles the cover upload response. The field named activity holds the CoverActionHandler, so the
 * screen is reached through activity.activity. On success it hides the progress dialog, stores the
 * returned head photo in the user session, sets RESULT_OK and finishes the screen. On error the
 * base class handles it first, and then only the dialog is hidden so the user can retry.
 */
package com.obtara.easylive.live.publisher.activity;

import android.app.Activity;

import com.obtara.easylive.api.ApiCallback;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.model.SimpleUserInfo;

class CoverSubmitCallback extends ApiCallback<SimpleUserInfo> {
    final CoverActionHandler activity;

    CoverSubmitCallback(CoverActionHandler handler) {
        this.activity = handler;
    }

    @Override
    public void onSuccess(SimpleUserInfo userInfo) {
        activity.activity.hideProgressDialog();
        UserSession.getInstance().updateHeadPhoto(userInfo.getHeadPhoto());
        activity.activity.setResult(Activity.RESULT_OK);
        activity.activity.finish();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        e.printStackTrace();
        activity.activity.hideProgressDialog();
    }

}
