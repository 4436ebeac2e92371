package com.obtara.easylive.share;

import android.app.Activity;
import android.content.Intent;

/**
 * A sign-in platform; its login reports to the listener with request code 101.
 */
public abstract class SocialPlatform {
    protected PlatformListener listener;

    public void setListener(PlatformListener listener) {
        this.listener = listener;
    }

    public abstract void login(Activity activity);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
