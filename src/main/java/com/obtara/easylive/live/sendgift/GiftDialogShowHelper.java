package com.obtara.easylive.live.sendgift;

import android.content.Context;

import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.PrefsUtils;

/**
 * Records that the user opened the gift panel in a room, so the room's gift guide is not shown again.
 */
public class GiftDialogShowHelper {

    public static void onShow(Context context) {
        if (UserSession.getUserInfo() == null) {
            return;
        }
        PrefsUtils.putBooleanDirect("first_meet_gift_dialog_fragment_showed_inside" + UserSession.getUserInfo().getUserId(), true);
    }
}
