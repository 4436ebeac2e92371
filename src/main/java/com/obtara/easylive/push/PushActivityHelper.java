/*
 * Gives activities one static entry point, setupActivity, which passes the activity to
 * NotificationUtils.setup unless a PatchProxy redirect handles the call first.
 */
package com.obtara.easylive.push;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.utils.NotificationUtils;

public class PushActivityHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setupActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 17751, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        NotificationUtils.setup(activity);
    }

}
