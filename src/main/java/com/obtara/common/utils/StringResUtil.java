/*
 * Passes text checks, string resource lookups and count formatting straight through to TextUtils,
 * AppResources and StringUtils; no method adds logic of its own.
 */
package com.obtara.common.utils;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.utils.StringUtils;

public class StringResUtil {

    /**
     * Null and zero-length text both count as empty.
     */
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static String getString(@StringRes int resId) {
        return AppResources.getString(resId);
    }

    /**
     * "123456" gives "12.3万"; counts below ten thousand stay as they are.
     */
    public static String formatNumber(String count) {
        return StringUtils.formatCountWithUnit(count);
    }
}
