/*
 * Decides whether a navigation bar is really on screen and how tall it is.
 * getNavigationBarHeightIfShown asks hasNavigationBar, which first requires a nonzero system
 * dimen. It then lets one vendor setting each rule the bar out on Huawei, Xiaomi and Vivo devices.
 * Last, it compares the real display size with the size the app's window gets. Nothing is cached:
 * each call reads resources, settings and display metrics again.
 */
package com.obtara.easylive.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class NavigationBarUtils {

    /**
     * Reads the framework's "navigation_bar_height" dimen, which holds the configured size whether
     * or not a bar is drawn; an absent resource gives 0.
     */
    public static int getNavigationBarHeight(final Context context) {

        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int getNavigationBarHeightIfShown(final Context context) {
        if (hasNavigationBar(context)) {
            return getNavigationBarHeight(context);
        }
        return 0;
    }

    public static boolean hasNavigationBar(Context context) {
        // A zero height leaves nothing to show, so the vendor and display checks are skipped.
        if (getNavigationBarHeight(context) == 0) {
            return false;
        }
        String brand = android.os.Build.BRAND;
        // Each vendor setting is consulted only when the brand matches, ignoring case; other
        // brands go straight to the display comparison.
        if (brand.equalsIgnoreCase("HUAWEI") && isNavBarMinMode(context)) {
            return false;
        } else if (brand.equalsIgnoreCase("XIAOMI") && isForceFsgNavBar(context)) {
            return false;
        } else if (brand.equalsIgnoreCase("VIVO") && isGestureNavEnabled(context)) {
            return false;
        }

        return checkNavBarByDisplay(context);
    }

    private static boolean checkNavBarByDisplay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getRealMetrics(displayMetrics);
        int realh = displayMetrics.heightPixels;
        int realw = displayMetrics.widthPixels;

        DisplayMetrics di = new DisplayMetrics();
        d.getMetrics(di);

        int crtL = di.heightPixels;
        int crtW = di.widthPixels;
        // In portrait (height above width) the vertical gap is checked, otherwise the horizontal
        // one. A gap smaller than the bar means the missing space is something else, so no bar is
        // reported. For example, with realh 2400 and a bar of 120, crtL 2280 passes (120 + 2280 is
        // not above 2400), while crtL 2300 fails (2420 > 2400).
        if (crtL > crtW) {
            if (getNavigationBarHeight(context) + crtL > realh) {
                return false;
            }
        } else {
            if (getNavigationBarHeight(context) + crtW > realw) {
                return false;
            }
        }
        // Reports a bar when either axis is shorter in the app's metrics than on the real display.
        return realh - crtL > 0 || realw - crtW > 0;
    }

    /**
     * Each of these three settings counts as on when nonzero, and it defaults to 0 (off) when the
     * key is absent.
     */
    private static boolean isNavBarMinMode(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0) != 0;
    }

    private static boolean isGestureNavEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0) != 0;
    }

    private static boolean isForceFsgNavBar(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0;
    }
}
