package com.obtara.easylive.live.sendgift;

import android.content.Context;

/**
 * 礼物辅助类
 */
public class GiftSendHelper {

    /**
     * Empty body; calling it has no effect.
     */
    public static void init(Context context) {
    }

}
