/*
 * Declares accept and reject callbacks, each taking an MCUser and a ResultCallback.
 */
package com.obtara.easylive.live.callback;

import com.obtara.easylive.model.mc.MCUser;

public interface UserActionListener {
    void onUserAccepted(MCUser user, ResultCallback callback);
    void onUserRejected(MCUser user, ResultCallback callback);
}
