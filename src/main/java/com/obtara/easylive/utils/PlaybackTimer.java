/*
 * Registers a connectivity BroadcastReceiver on the first setCallback and removes it in cancel or
 * release. Each broadcast asks ConnectivityManager for the active network, then calls the current
 * callback's onRecovered when that network is connected and onInterrupted otherwise.
 */
package com.obtara.easylive.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches connectivity for a player: a lost network reports onInterrupted, a network that comes
 * back reports onRecovered.
 */
public class PlaybackTimer {

    public interface TimerCallback {
        void onRecovered();

        void onInterrupted();
    }

    private final Context context;
    private TimerCallback callback;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TimerCallback current = callback;
            // With no callback, the broadcast is ignored.
            if (current == null) {
                return;
            }
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // No manager, or no active network, counts as interrupted.
            if (info != null && info.isConnected()) {
                current.onRecovered();
            } else {
                current.onInterrupted();
            }
        }
    };

    public PlaybackTimer(Context context) {
        this.context = context;
    }

    public void setCallback(TimerCallback callback) {
        this.callback = callback;
        // Registered only once, so later calls just swap the callback; a null context never
        // registers.
        if (!registered && context != null) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public void cancel() {
        callback = null;
        if (registered) {
            // Cleared first, so a second cancel does not unregister again.
            registered = false;
            context.unregisterReceiver(receiver);
        }
    }

    public void release() {
        cancel();
    }
}
