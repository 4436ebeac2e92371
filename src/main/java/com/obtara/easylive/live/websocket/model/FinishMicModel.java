/*
 * Message for a finished mic session, with user and session ids kept as strings plus a user count
 * and the angellevel value; every field is public and bound by an explicit key.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FinishMicModel implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("type")
    public String type;
    @SerializedName("userid")
    public String userid;
    @SerializedName("sessionid")
    public String sessionid;
    @SerializedName("usercnt")
    public int usercnt;
    @SerializedName("angellevel")
    public int angellevel;
    @SerializedName("headphoto")
    public String headphoto;
}
