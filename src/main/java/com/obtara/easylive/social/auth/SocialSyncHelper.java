/*
 * Reads the clipboard for a scheme URL. When one is found, it empties the clipboard and then
 * routes the activity to that scheme, so a later call finds nothing left to route.
 */
package com.obtara.easylive.social.auth;

import android.app.Activity;

import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.utils.StringUtils;

public class SocialSyncHelper {

    public static void syncAccountFromActivity(Activity activity){
        String scheme = StringUtils.parseSchemeUrl(StringUtils.getClipboardText(activity));
        if(StringUtils.isNotBlank(scheme)) {
            StringUtils.copyToClipboard("",activity);
            SchemeRouter.route(activity,scheme);
        }
    }
}
