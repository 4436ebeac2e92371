package com.obtara.easylive.social;

import android.app.Activity;

/**
 * A sign-in platform that starts its flow with authorize; login runs the same flow.
 */
public abstract class SocialPlatform extends com.obtara.easylive.share.SocialPlatform {

    public abstract void authorize(Activity activity);

    @Override
    public void login(Activity activity) {
        authorize(activity);
    }
}
