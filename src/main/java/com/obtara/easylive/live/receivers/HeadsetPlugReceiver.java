/*
 * Turns the system headset-plug broadcast into plugged or unplugged callbacks for registered
 * listeners. onReceive reads the "state" extra and, only for 0 or 1, calls every listener in
 * insertion order with true for 1. addListener and removeListener keep the shared list free of
 * duplicates.
 */
package com.obtara.easylive.live.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.LinkedList;

public class HeadsetPlugReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinkedList<HeadsetPlugListener> listeners = new LinkedList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The analytics hook runs before the PatchProxy check, so every delivered broadcast is
        // tracked even when PatchProxy takes over the method.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (PatchProxy.proxy(new Object[]{context,intent}, this, changeQuickRedirect, false, 13589,
                new Class[]{Context.class,Intent.class},void.class).isSupported)return;
        if ("android.intent.action.HEADSET_PLUG".equals(intent.getAction())) {
            // state: 0 = unplugged, 1 = plugged; anything else is ignored
            int state = intent.getIntExtra("state", 4);
            if (state == 0 || state == 1) {
                // Example: state 1 calls each listener with isConnected true, and state 0 with
                // false.
                for (int i = 0; i < listeners.size(); i++) {
                    HeadsetPlugListener listener = listeners.get(i);
                    listener.onHeadsetPlugChanged(context, state == 1);
                }
            }
        }
    }

    public void addListener(HeadsetPlugListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this,changeQuickRedirect,false,13590,
                new Class[]{HeadsetPlugListener.class},void.class).isSupported)return;
        // contains compares with equals, so registering an equal listener twice still gives it one
        // callback per broadcast.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(HeadsetPlugListener listener) {
        if (PatchProxy.proxy(new Object[]{listener},this,changeQuickRedirect,false,13591,
                new Class[]{HeadsetPlugListener.class},void.class).isSupported)return;
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public interface HeadsetPlugListener {
        void onHeadsetPlugChanged(Context context, boolean isConnected);
    }
}
