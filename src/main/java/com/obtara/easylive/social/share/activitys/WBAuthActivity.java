/*
 * Runs a Weibo OAuth authorization as soon as the activity is created and finishes once the SDK
 * reports an outcome. onCreate registers the app with the SDK and starts authorize with this
 * activity as listener. onActivityResult hands results back to the SDK so it can call onComplete,
 * onCancel or onError. A valid token is saved under "weibo_share" through OauthTokenStore, while
 * cancel and error both call ShareManager.cancel.
 */
package com.obtara.easylive.social.share.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.obtara.easylive.social.auth.OauthTokenStore;
import com.obtara.easylive.social.share.ShareManager;

public class WBAuthActivity extends Activity implements WbAuthListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreate; it is null before then, which is why onActivityResult checks it.
     */
    private IWBAPI wbApi;
    private Oauth2AccessToken accessToken;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 17904, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, an authorization that returns through an activity result would
        // never reach this listener's callbacks.
        if (wbApi != null) {
            wbApi.authorizeCallback(this, requestCode, resultCode, data);
        }
    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17903, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // AuthInfo carries the app key, the redirect URL and a comma-separated list of requested
        // scopes, all passed to the SDK as they are.
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://auth.example/login_success.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read");
        wbApi = WBAPIFactory.createWBAPI(this);
        // registerApp runs before authorize, so the SDK has the app's AuthInfo when authorization
        // starts.
        wbApi.registerApp(getApplicationContext(), authInfo);
        wbApi.authorize(this, this);
    }

    @Override
    public void onComplete(final Oauth2AccessToken token) {
        if (PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 17905, new Class[]{Oauth2AccessToken.class}, Void.TYPE).isSupported) {
            return;
        }
        // The token is stored on the UI thread in a posted runnable, while finish below is called
        // right away without waiting for it.
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17908, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                accessToken = token;
                // Only a token with a valid session is stored; an invalid one is dropped, and
                // ShareManager is not cancelled in that case.
                if (accessToken.isSessionValid()) {
                    OauthTokenStore.saveToken(WBAuthActivity.this, "weibo_share", accessToken);
                }
            }
        });
        finish();
    }

    @Override
    public void onCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17907, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancel and error are handled the same way: the pending share is cancelled and the
        // activity closes.
        ShareManager.cancel();
        finish();
    }

    @Override
    public void onError(UiError uiError) {
        if (PatchProxy.proxy(new Object[]{uiError}, this, changeQuickRedirect, false, 17906, new Class[]{UiError.class}, Void.TYPE).isSupported) {
            return;
        }
        ShareManager.cancel();
        finish();
    }

}
