/*
 * Serializable pair of a follow int and a RoomPermission, kept private and reached only through
 * plain getters and setters that do no checking and store the given reference directly.
 */
package com.obtara.easylive.live.websocket.model;

import com.obtara.easylive.model.RoomPermission;

import java.io.Serializable;

public class RoomUserStatus implements Serializable {
    private int follow;
    private RoomPermission permission;

    public int getFollow() {
        return follow;
    }

    public RoomPermission getPermission() {
        return permission;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setPermission(RoomPermission permission) {
        this.permission = permission;
    }
}
