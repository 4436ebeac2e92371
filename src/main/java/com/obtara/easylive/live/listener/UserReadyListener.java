/*
 * Callback that receives an MCUser once that user is reported ready.
 */
package com.obtara.easylive.live.listener;

import com.obtara.easylive.model.mc.MCUser;

public interface UserReadyListener {
    void onUserReady(MCUser user);
}
