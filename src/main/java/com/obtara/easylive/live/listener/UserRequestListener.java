/*
 * Asks to invite or remove an MCUser, reporting each outcome through ResultCallback.
 */
package com.obtara.easylive.live.listener;

import com.obtara.easylive.model.mc.MCUser;

public interface UserRequestListener {
    void inviteUser(MCUser user, ResultCallback callback);

    void removeUser(MCUser user, ResultCallback callback);
}
