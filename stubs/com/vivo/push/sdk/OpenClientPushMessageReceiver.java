package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/** Stand-in for vivo Push's OpenClientPushMessageReceiver (com.vivo.push.sdk): nothing sends to it here. */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    /**
     * Empty, so none of the callbacks below ever runs. vivo's receiver dispatches to them.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
