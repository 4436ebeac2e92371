/*
 * Wraps the Tencent QQ SDK for login and for sharing to QQ and Qzone. login starts SDK
 * authorization with the shared qqListener. Login outcomes come back through onActivityResult,
 * which hands activity results to the SDK together with that same listener. A successful login
 * JSON becomes an AuthToken for the inherited listener, and cancel and error are passed on the
 * same way. Each share call builds its own one-off listener, which reports to ShareReporter and
 * then ends in ShareManager.complete or ShareManager.cancel.
 */
package com.obtara.easylive.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obtara.easylive.utils.IoHelper;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.obtara.easylive.social.share.ShareManager;
import com.obtara.easylive.share.result.ShareReporter;
import com.obtara.easylive.share.util.AuthToken;
import com.obtara.easylive.utils.AppUtils2;

import org.json.JSONObject;

/**
 * Bridges the QQ SDK to the SocialPlatform listener; every login event is reported with code 101,
 * and share outcomes go to ShareReporter and ShareManager instead.
 */
public class QqPlatform extends SocialPlatform {

    /**
     * Created once in the constructor and shared by login, result forwarding and both share
     * methods.
     */
    protected Tencent tencent;


    /**
     * Handles login outcomes. The share methods pass their own listeners, so share results do not
     * reach this one or the platform listener.
     */
    IUiListener qqListener = new DefaultUiListener() {

        public void onCancel() {
            if (QqPlatform.this.listener != null) {
                QqPlatform.this.listener.onCancel(QqPlatform.this, 101);
            }
        }

        public void onComplete(Object values) {
            try {
                // The cast assumes the SDK completes login with a JSONObject. Any other type
                // throws inside the try, and the listener then receives neither complete nor
                // error.
                JSONObject jsonObject = (JSONObject) values;
                // A null payload ends here without notifying the listener.
                if (jsonObject != null) {
                    // optString returns an empty string rather than null for a missing key.
                    String openId = jsonObject.optString("openid");
                    String access_token = jsonObject.optString("access_token");
                    String expires_in = jsonObject.optString("expires_in");
                    AuthToken token = new AuthToken(openId, access_token, expires_in);
                    if (QqPlatform.this.listener != null) {
                        QqPlatform.this.listener.onComplete(QqPlatform.this, 101, token);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public void onError(UiError error) {
            if (QqPlatform.this.listener != null) {
                // Only the SDK's message is kept, wrapped in a plain Throwable; errorCode and
                // errorDetail are not passed on.
                QqPlatform.this.listener.onError(QqPlatform.this, 101, new Throwable(error.errorMessage));
            }
        }
    };

    public QqPlatform() {
        // The SDK instance is bound to the application context rather than to an activity, so it
        // is not tied to any one screen.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", AppUtils2.getAppContext());
    }


    @Override
    public void login(Activity activity) {
        if (QqPlatform.this.listener != null) {
            QqPlatform.this.listener.onStart(QqPlatform.this, 101);
        }
        // Logging out first means the login below starts without a session cached by the SDK.
        tencent.logout(activity);

        try {
            // The requested permissions go as one comma-separated scope string. Exceptions are
            // only printed, so the listener may have had onStart with no later outcome.
            tencent.login(activity, "get_simple_userinfo,get_user_info,get_user_profile,get_app_friends,add_share,get_idollist,add_topic,list_album,upload_pic,add_album,add_t,add_pic_t", qqListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Must be called from the host activity's onActivityResult so that login results reach
            // qqListener; any exception is printed and dropped.
            Tencent.onActivityResultData(requestCode, resultCode, data, this.qqListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void shareToQQ(Activity activity, final Bundle bundle) {
        // A null activity returns silently, so no ShareManager result is delivered.
        if(activity == null){
            return;
        }
        // Each outcome is reported first and then ends in exactly one ShareManager call; a
        // cancel counts as a failure.
        tencent.shareToQQ(activity, bundle,new DefaultUiListener(){

            @Override
            public void onComplete(Object o) {
                ShareReporter.report(activity, bundle, "QQ_complete");
                logResult("shareToQQ:", "onComplete");
                ShareManager.complete();
            }

            @Override
            public void onError(UiError uiError) {
                ShareReporter.report(activity, bundle, "QQ_error");
                logResult("shareToQQ:", "onError code:" + uiError.errorCode
                        + ", msg:" + uiError.errorMessage + ", detail:" + uiError.errorDetail);
                // An error takes the same ShareManager.cancel path as a user cancel; only the
                // ShareReporter tag tells the two apart.
                ShareManager.cancel();
            }

            @Override
            public void onCancel() {
                ShareReporter.report(activity, bundle, "QQ_cancel");
                logResult("shareToQQ", "onCancel");
                ShareManager.cancel();
            }

            private void logResult(String tag, String message) {

            }
        });
    }

    public void shareToQzone(Activity activity, final Bundle bundle) {
        // Same null-activity guard as shareToQQ: the method returns before posting anything, and
        // ShareManager is not called.
        if(activity == null){
            return;
        }
        // Unlike shareToQQ, the Qzone call is posted through IoHelper rather than made directly;
        // the callbacks keep the same report-then-notify order.
        IoHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQzone(activity, bundle, new DefaultUiListener() {

                    @Override
                    public void onComplete(Object o) {
                        ShareReporter.report(activity, bundle, "Qzone_complete");
                        logResult("shareToQQ:", "onComplete");
                        ShareManager.complete();
                    }

                    @Override
                    public void onError(UiError uiError) {
                        ShareReporter.report(activity, bundle, "Qzone_error");
                        logResult("shareToQQ:", "onError code:" + uiError.errorCode
                                + ", msg:" + uiError.errorMessage + ", detail:" + uiError.errorDetail);
                        // As in shareToQQ, an error ends in ShareManager.cancel and differs from a
                        // user cancel only by the Qzone_error report tag.
                        ShareManager.cancel();
                    }

                    @Override
                    public void onCancel() {
                        ShareReporter.report(activity, bundle, "Qzone_cancel");
                        logResult("shareToQQ", "onCancel");
                        ShareManager.cancel();
                    }

                    private void logResult(String tag, String message) {

                    }
                });
            }
        });
    }
}
