/*
 * Tracks the current and previous network type codes and tells weakly held listeners when the type
 * changes. refreshState reads the type from NetworkType. If the type differs, it shifts the old
 * value into previous under the class lock, logs the change, and hands a task to a thread pool.
 * That task calls each live listener with the current and previous values. isConnected is a
 * refresh followed by a check of the current code, so calling it can trigger notifications.
 */
package com.obtara.easylive.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.utils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NetworkMonitor {
    /**
     * Both start at -1, the code for no network. If the first refresh also finds no network, it
     * reports no change and notifies nobody.
     */
    private static int currentType = -1;
    private static int previousType = -1;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak references do not keep listeners alive. Cleared references stay in the list and are
     * skipped during each walk.
     */
    private static final List<WeakReference<NetworkChangeListener>> listeners = new ArrayList<>();

    /**
     * There is no duplicate check, so a listener registered twice is called twice for each change.
     */
    public static void register(NetworkChangeListener listener) {
        synchronized (listeners) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    public static int getCurrentType() {
        return currentType;
    }

    public static int getPreviousType() {
        return previousType;
    }

    public static boolean isConnected() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 16510, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Refreshes first, so the answer reflects the system's state now and not a cached value.
        refreshState();
        return !NetworkType.isDisabled(getCurrentType());
    }

    private static void notifyListeners() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 16509, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs on a pool thread. The values are read when the task runs, so a change that lands in
        // between is what listeners see.
        ThreadUtils.executeCached(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16513, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Locks the list for the whole walk; a listener that registers from a different
                // thread will wait until the walk ends.
                synchronized (listeners) {
                    Iterator iterator = listeners.iterator();

                    while (iterator.hasNext()) {
                        WeakReference<NetworkChangeListener> ref = (WeakReference) iterator.next();
                        NetworkChangeListener listener = ref.get();
                        if (null != listener) {
                            listener.onNetworkChanged(getCurrentType(), getPreviousType());
                        }
                    }

                }
            }
        });
    }

    /**
     * Shifts current into previous only when the type changes, so previous keeps the last
     * different type.
     */
    private static boolean updateType(int type) {
        // The lock is reentrant. Under refreshState the class monitor is already held, so
        // acquiring it here adds no waiting.
        synchronized (NetworkMonitor.class) {
            if (type == currentType) {
                return false;
            }
            previousType = currentType;
            currentType = type;
            return true;
        }
    }

    public static final boolean refreshState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 16508, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            synchronized (NetworkMonitor.class) {
                // Example: current is 1 (Wi-Fi) and the system now reports -1. Previous becomes 1
                // and current becomes -1. The log reads "from 1 to -1", and listeners are
                // notified.
                boolean changed = updateType(NetworkType.getNetworkType());
                if (changed) {
                    KTVLog.commonLog("NetworkMonitor", "network : state from " + previousType + " to " + currentType);
                    notifyListeners();
                }

                // True only when the type code actually changed.
                return changed;
            }
        }
    }
}
