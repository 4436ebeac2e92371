/*
 * Static helper whose initGiftResources takes a Context; its body is empty, so a call has no
 * effect.
 */
package com.obtara.easylive.live.sendgift;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public class GiftSendUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initGiftResources(Context context) {

    }
}
