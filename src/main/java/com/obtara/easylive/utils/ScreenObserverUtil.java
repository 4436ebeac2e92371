/*
 * Reports screen state to one ScreenListener, where "on" means the user has unlocked the device
 * and "off" means the screen turned off. start stores the listener, registers a receiver for those
 * two broadcasts, then reports the current state read from PowerManager through reflection. stop
 * unregisters the receiver, using a non-null intentFilter as the sign that registration happened.
 * Most methods first pass their call to PatchProxy and return early when it reports the call as
 * handled.
 */
package com.obtara.easylive.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.lang.reflect.Method;

public class ScreenObserverUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so the handle resolved by the latest constructor call is what isScreenOn uses.
     */
    private static Method screenOnMethod;
    private static String TAG = "ScreenObserverUtil";
    private ScreenBroadcastReceiver screenReceiver = new ScreenBroadcastReceiver();
    private ScreenListener listener;
    private IntentFilter intentFilter;
    private Context context;

    public ScreenObserverUtil(Context context) {
        this.context = context;
        try {
            // If the lookup fails, the field keeps its earlier value; a null handle makes invoke
            // throw, which isScreenOn reports as off.
            screenOnMethod = PowerManager.class.getMethod("isScreenOn");
        } catch (NoSuchMethodException e) {
            Log.d(TAG, "API < 7," + e);
        }
    }

    private void updateScreenState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20229, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Gives the listener an initial state at start, since broadcasts only report later
        // changes.
        if (isScreenOn(powerManager)) {
            if (listener != null) {
                listener.onScreenOn();
            }
        } else {
            if (listener != null) {
                listener.onScreenOff();
            }
        }
    }

    private static boolean isScreenOn(PowerManager powerManager) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{powerManager}, null, changeQuickRedirect, true, 20232, new Class[]{PowerManager.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        try {
            // Any failure, including a null handle, falls through to false.
            return (boolean) screenOnMethod.invoke(powerManager);
        } catch (Exception localException) {
            // reflection failure is treated as screen off
        }
        return false;
    }

    private void registerScreenReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20231, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // ACTION_SCREEN_ON is not listed, so a screen lit on the lock screen produces no callback
        // until the unlock.
        context.registerReceiver(screenReceiver, intentFilter);
    }

    public void start(ScreenListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 20228, new Class[]{ScreenListener.class}, Void.TYPE).isSupported) {
            return;
        }
        this.listener = listener;
        // Registering before reading the state means a transition after the read still arrives as
        // a broadcast.
        registerScreenReceiver();
        updateScreenState();
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20230, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (screenReceiver != null && intentFilter != null) {
            context.unregisterReceiver(screenReceiver);
            // Clearing the filter makes a repeated stop a no-op instead of a second unregister.
            intentFilter = null;
        }
    }

    public interface ScreenListener {
        public void onScreenOn();

        public void onScreenOff();
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The tracking call runs before the patch check, so it fires even when a patch handles
            // the broadcast.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 20233, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            lastAction = intent.getAction();
            // Unlock, not screen-on, is the signal treated as the screen being on.
            if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                listener.onScreenOff();
            }
        }
    }
}
