/*
 * Wraps a Tencent SDK instance to log in to QQ and to share a Bundle to QQ or Qzone. authorize
 * starts a fresh login, and its result reaches qqListener only after the hosting activity passes
 * its result through handleActivityResult. qqListener turns that result into onComplete, onCancel
 * or onError calls on the inherited listener. Each share call reports its outcome through
 * ShareChannel.reportShareEvent and then closes the pending ShareManager session, treating an
 * error the same as a cancel. Qzone shares are handed to QzoneShareRunnable, which reuses this
 * object's tencent field.
 */
package com.obtara.easylive.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obtara.easylive.utils.IoHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.obtara.easylive.social.share.ShareChannel;
import com.obtara.easylive.social.share.ShareManager;
import com.obtara.easylive.social.auth.AccessTokenInfo;
import com.obtara.easylive.share.PlatformListener;
import com.obtara.easylive.utils.AppContextHolder;

import org.json.JSONObject;

public class QqShareHandler extends SocialPlatform {
    /**
     * Read by every PatchProxy guard in this class; when a guard reports isSupported, the method
     * returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Protected, so it is also visible within the package; QzoneShareRunnable reads it directly,
     * so the Qzone share runs on this handler's SDK instance.
     */
    protected Tencent tencent;

    public QqShareHandler() {
        // Built from the application context rather than an activity, so creating a handler needs
        // no activity; the QQ and Qzone channels create a new handler for every share.
        this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", AppContextHolder.getAppContext());
    }

    @Override
    public void authorize(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 17835, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // listener may be unset, and every listener call in this class checks for null first.
        if (this.listener != null) {
            this.listener.onStart(this, 101);
        }
        // Logging out first clears any earlier session before the new login starts.
        this.tencent.logout(activity);
        try {
            // The comma-separated scope string names the requested permissions, and the result
            // goes to qqListener; an SDK exception is only printed, which leaves the onStart call
            // above without a matching completion callback.
            this.tencent.login(activity, "get_simple_userinfo,get_user_info,get_user_profile,get_app_friends,add_share,get_idollist,add_topic,list_album,upload_pic,add_album,add_t,add_pic_t", this.qqListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Must receive the host activity's onActivityResult arguments (request code, result code,
     * data); Tencent.onActivityResultData then dispatches the login result to qqListener.
     */
    public void handleActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, 17838, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Tencent.onActivityResultData(i, i2, intent, this.qqListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives the login result started by authorize and translates it into calls on the platform
     * listener.
     */
    IUiListener qqListener = new DefaultUiListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCancel() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17839, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            PlatformListener platformListener = QqShareHandler.this.listener;
            if (platformListener != null) {
                platformListener.onCancel(QqShareHandler.this, 101);
            }
        }

        @Override
        public void onComplete(Object obj) {
            if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 17840, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                // A result that is not a JSONObject throws ClassCastException, which the catch
                // only prints, so the listener hears nothing; a null result is dropped silently
                // too. optString yields an empty string for a missing key, so a result without
                // expires_in gives an AccessTokenInfo with an empty expiry.
                JSONObject loginResult = (JSONObject) obj;
                if (loginResult != null) {
                    AccessTokenInfo accessTokenInfo = new AccessTokenInfo(loginResult.optString("openid"), loginResult.optString("access_token"), loginResult.optString("expires_in"));
                    PlatformListener platformListener = QqShareHandler.this.listener;
                    if (platformListener != null) {
                        platformListener.onComplete(QqShareHandler.this, 101, accessTokenInfo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            // The isSupported check and the null check are combined, so either a patched call or a
            // missing listener skips the report; the SDK's errorMessage becomes the Throwable's
            // message.
            if (!PatchProxy.proxy(new Object[]{uiError}, this, changeQuickRedirect, false, 17841, new Class[]{UiError.class}, Void.TYPE).isSupported && QqShareHandler.this.listener != null) {
                QqShareHandler.this.listener.onError(QqShareHandler.this, 101, new Throwable(uiError.errorMessage));
            }
        }
    };

    /**
     * bundle must be non-null, because every outcome passes it to reportShareEvent, which reads
     * umeng_event from it.
     */
    public void shareToQq(final Activity activity, final Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{activity, bundle}, this, changeQuickRedirect, false, 17836, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null activity drops the share without calling ShareManager, so a session opened by
        // ShareManager.start stays pending until some later complete or cancel arrives.
        if (activity == null) {
            return;
        }
        this.tencent.shareToQQ(activity, bundle, new DefaultUiListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCancel() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17843, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Each outcome reports an analytics event tagged with channel and result, e.g.
                // QQ_cancel, before it closes the ShareManager session.
                ShareChannel.reportShareEvent(activity, bundle, "QQ_cancel");
                logEvent("shareToQQ", "onCancel");
                ShareManager.cancel();
            }

            @Override
            public void onComplete(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 17844, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                ShareChannel.reportShareEvent(activity, bundle, "QQ_complete");
                logEvent("shareToQQ:", "onComplete");
                ShareManager.complete();
            }

            @Override
            public void onError(UiError uiError) {
                if (PatchProxy.proxy(new Object[]{uiError}, this, changeQuickRedirect, false, 17842, new Class[]{UiError.class}, Void.TYPE).isSupported) {
                    return;
                }
                ShareChannel.reportShareEvent(activity, bundle, "QQ_error");
                logEvent("shareToQQ:", "onError code:" + uiError.errorCode + ", msg:" + uiError.errorMessage + ", detail:" + uiError.errorDetail);
                // An error closes the session through cancel, so the session callback receives
                // onShareCancel and no share record is uploaded.
                ShareManager.cancel();
            }

            private void logEvent(String tag, String message) {
            }
        });
    }

    /**
     * Unlike shareToQq, the SDK call is deferred: activity and bundle travel in the runnable, and
     * the outcome arrives at QzoneShareListener.
     */
    public void shareToQzone(Activity activity, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{activity, bundle}, this, changeQuickRedirect, false, 17837, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        // The Qzone share is posted through IoHelper instead of being called directly.
        // QzoneShareRunnable performs the SDK call when it runs.
        IoHelper.runOnMainThread(new QzoneShareRunnable(this, activity, bundle));
    }
}
