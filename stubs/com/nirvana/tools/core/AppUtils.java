package com.nirvana.tools.core;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the phone-auth SDK's AppUtils (com.nirvana.tools.core). */
public class AppUtils {
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
