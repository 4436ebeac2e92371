/*
 * Kick-off message naming the target user by a string id, together with the type and angellevel
 * values, each bound by an explicit key.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KickOffUserModel implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("type")
    public String type;
    @SerializedName("targetuserid")
    public String targetuserid;
    @SerializedName("angellevel")
    public int angellevel;
}
