/*
 * Declares a single callback that receives the MCUser who joined.
 */
package com.obtara.easylive.live.callback;

import com.obtara.easylive.model.mc.MCUser;

public interface UserJoinCallback {
    void onUserJoined(MCUser user);
}
