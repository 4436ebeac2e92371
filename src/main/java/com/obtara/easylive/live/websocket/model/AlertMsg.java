/*
 * Serializable alert carrying a type, session id, user id, angel level and message body, bound by
 * their JSON keys.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlertMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    public String type;
    public int sessionid;
    public int userid;
    @SerializedName("angellevel")
    public int angellevel;
    public String msg_body;
}
