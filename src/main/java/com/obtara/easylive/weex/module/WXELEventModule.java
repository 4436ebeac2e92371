/*
 * Lets Weex pages open a URL through SchemeRouter, which needs an Activity. openURL tries the
 * instance's UI context first, then its plain context, then the top of ActivityStack. If none of
 * these is an Activity, it shows an error toast and drops the URL.
 */
package com.obtara.easylive.weex.module;

import android.app.Activity;

import com.obtara.easylive.lifecycle.ActivityStack;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.utils.ToastUtils;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;

public class WXELEventModule extends WXModule {

    private static final boolean interceptEvent = false;

    /**
     * With uiThread = true the bridge calls this on the main thread, where starting activities and
     * showing toasts are allowed.
     */
    @JSMethod(uiThread = true)
    public void openURL(String url) {

        // instanceof is false for null, so each branch uses the first candidate that really is an
        // Activity.
        if (mWXSDKInstance.getUIContext() != null && mWXSDKInstance.getUIContext() instanceof Activity) {
            SchemeRouter.handleUrl((Activity) mWXSDKInstance.getUIContext(), url);
        } else if (mWXSDKInstance.getContext() != null && mWXSDKInstance.getContext() instanceof Activity) {
            SchemeRouter.handleUrl((Activity) mWXSDKInstance.getContext(), url);
        } else if (ActivityStack.getTopActivity() != null) {
            SchemeRouter.handleUrl(ActivityStack.getTopActivity(), url);
        } else {
            // This is reached only when no Activity can be found; nothing is routed and the script
            // gets no reply.
            ToastUtils.showShort("错误1001， 请稍后重试");
        }

    }
}
