/*
 * Callback that receives the new and previous network type codes whenever NetworkMonitor detects a
 * change.
 */
package com.obtara.easylive.network;

public interface NetworkChangeListener {
    void onNetworkChanged(int current, int previous);
}
