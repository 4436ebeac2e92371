/*
 * Gson-mapped, Serializable record of a websocket message. It carries anchor and user ids,
 * nickname, photo, session id, a type string and body text.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WWGift implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("anchorid")
    public int anchorid;
    @SerializedName("headphoto")
    public String headphoto;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("userid")
    public int userid;

    @SerializedName("sessionid")
    public int sessionid;
    @SerializedName("type")
    public String type;
    @SerializedName("msgbody")
    public String msgbody;

    public String redirecturl;
}
