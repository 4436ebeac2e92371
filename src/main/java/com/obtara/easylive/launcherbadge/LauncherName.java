package com.obtara.easylive.launcherbadge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The launcher activity of this app, which the launchers' badge calls name.
 */
final class LauncherName {

    private LauncherName() {
    }

    static String className(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = intent == null ? null : intent.getComponent();
        return component == null ? "" : component.getClassName();
    }
}
