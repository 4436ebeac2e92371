package com.obtara.easylive.social.auth;

import android.app.Activity;

import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.utils.StringUtils;

public class SocialSyncHelper {

    public static void syncAccountFromActivity(Activity activity){
        String scheme = StringUtils.extractSchemeUrl(StringUtils.getClipboardString(activity));
        if(StringUtils.isNotBlank(scheme)) {
            StringUtils.setClipboardString("",activity);
            SchemeRouter.route(activity,scheme);
        }
    }
}
