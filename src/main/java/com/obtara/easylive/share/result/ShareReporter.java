/*
 * Sends a share outcome to Umeng analytics as the share_result event, with the result string as
 * its value.
 */
package com.obtara.easylive.share.result;

import android.content.Context;
import android.os.Bundle;

import com.obtara.easylive.utils.UmengAnalytics;

/**
 * 分享结果统计
 */
public class ShareReporter {

    public static void report(Context context, Bundle shareData, String result) {
        UmengAnalytics.onEvent(context, "share_result", result);
    }
}
