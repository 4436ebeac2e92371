package com.obtara.easylive.live.sendgift;

import android.content.Context;

import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.PrefsUtils;

/**
 * 礼物辅助类
 */
public class GiftSendHelper {

    /**
     * Empty body; calling it has no effect.
     */
    public static void init(Context context) {
    }

    /**
     * Records that the user opened the gift panel in a room, so the room's gift guide is not shown
     * again.
     */
    public static void onDialogShown(Context context) {
        if (UserSession.getUserInfo() == null) {
            return;
        }
        PrefsUtils.putBooleanDirect("first_meet_gift_dialog_fragment_showed_inside" + UserSession.getUserInfo().getUserId(), true);
    }

}
