/*
 * Sends an in-process "ANCHOR_LEAVE" broadcast through LocalBroadcastManager, carrying the leaving
 * anchor's user id and the outside flag, so only receivers registered inside this app get it.
 */
package com.obtara.easylive.live.util;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obtara.easylive.utils.AppContextHolder;

public class AnchorLeaveBroadcaster {
    public static void sendAnchorLeave(int userid, boolean outside) {
        Intent intent = new Intent();
        intent.putExtra("anchor_user_id", userid);
        intent.putExtra("mic_room_in", outside);
        intent.setAction("ANCHOR_LEAVE");
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast(intent);
    }
}
