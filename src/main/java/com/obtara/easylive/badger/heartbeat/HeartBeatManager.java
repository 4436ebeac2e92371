/*
 * Keeps one heartbeat interval and, whenever a different value is set, unregisters the
 * MESSAGE_ACTION entry in the global HeartbeatManager and registers a new HeartBeatReceiver with
 * the new interval.
 */
package com.obtara.easylive.badger.heartbeat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.global.HeartbeatManager;

/**
 * Singleton that keeps at most one heartbeat registration, keyed by MESSAGE_ACTION in the global
 * HeartbeatManager.
 */
public class HeartBeatManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final HeartBeatManager instance = new HeartBeatManager();

    /**
     * Zero means stopped; stopHeartBeat resets it, so setting the same non-zero value after a stop
     * registers again.
     */
    private int heartBeatInterval;

    public static HeartBeatManager getInstance() {
        return instance;
    }

    public void setHeartBeatInterval(int heartBeatInterval) {

        if (PatchProxy.proxy(new Object[]{heartBeatInterval}, this, changeQuickRedirect, false, 6701, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }

        // An unchanged value is a no-op. For example, 30 then 30 registers once, while 30 then 60
        // unregisters and then registers with 60.
        if (heartBeatInterval != this.heartBeatInterval) {
            // stopHeartBeat also zeroes the field, so the new value is assigned only after this
            // call.
            stopHeartBeat();
            this.heartBeatInterval = heartBeatInterval;
            HeartBeatReceiver receiver = new HeartBeatReceiver();
            HeartbeatManager.getInstance().register(HeartbeatManager.MESSAGE_ACTION, receiver, this.heartBeatInterval);
        }
    }

    public void stopHeartBeat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6702, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        heartBeatInterval = 0;
        HeartbeatManager.getInstance().unregister(HeartbeatManager.MESSAGE_ACTION);
    }
}
