/*
 * Serializable holder of a type string and a user id, which Gson fills from the JSON key userid
 * into userId.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PKInvitationUpdateMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    public String type;
    @SerializedName("userid")
    public int userId;
}
