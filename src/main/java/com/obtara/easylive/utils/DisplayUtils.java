/*
 * Converts between dp and pixels using the display density of the app context held by
 * CoreInitializer, reads dimension and float values from resources, and formats byte counts as
 * readable sizes.
 */
package com.obtara.easylive.utils;

import com.obtara.easylive.core.base.util.CoreInitializer;

import android.content.Context;
import android.util.TypedValue;

import java.text.DecimalFormat;

public final class DisplayUtils {

    /*--------------------------- DP & PX转换 ----------------------------*/
    public static int dp2px(float dpValue) {
        // Needs the base module (CoreInitializer) to have been started.
        Context context = CoreInitializer.getAppContext();
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative input, e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28px; negative results truncate toward zero instead.
        return (int) (dpValue * scale + 0.5);
    }


    public static int px2dp(float pxValue) {
        Context context = CoreInitializer.getAppContext();
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5);
    }

    /*--------------------------- 资源读取 ----------------------------*/

    public static int getDimensionPixelSize2(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    /**
     * getValue with resolveRefs true follows resource references, so the id may point at an alias
     * of a float value.
     */
    public static float getResourceFloat(Context context, int id) {
        TypedValue outValue = new TypedValue();
        context.getResources().getValue(id, outValue, true);
        return outValue.getFloat();
    }

    /**
     * Picks the largest unit whose whole count is at least one, e.g. 1536 gives 1536 / 1024 = 1 so
     * "1.5 KB"; zero or negative input falls through to the bytes branch.
     */
    public static String formatFileSize(long number) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (number / (1024 * 1024 * 1024) > 0) {
            return decimalFormat.format((double) number * 1.0 / (1024 * 1024 * 1024)) + " GB";
        } else if (number / (1024 * 1024) > 0) {
            return decimalFormat.format((double) number * 1.0 / (1024 * 1024)) + " MB";
        } else if (number / 1024 > 0) {
            return decimalFormat.format((double) number * 1.0 / 1024) + " KB";
        } else {
            return decimalFormat.format((double) number * 1.0) + "B";
        }
    }

}
