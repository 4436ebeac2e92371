/*
 * Plain data holder for a user in websocket messages. Gson fills each field from the JSON key in
 * its @SerializedName, and Serializable lets the whole object be passed along.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WSBaseUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("userid")
    public String userid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("angellevel")
    public int angellevel;
    @SerializedName("userlevel")
    public int userlevel;
    @SerializedName("relationshiplevel")
    public int relationshiplevel;
    @SerializedName("color")
    public String color;
    @SerializedName("label")
    public String label;
    @SerializedName("label_newuser")
    public int labelNewUser;
    @SerializedName("label_upstar")
    public String upStarLabel;

    @SerializedName("anchorid")
    public int anchorid;
    @SerializedName("subtype")
    public int subtype;
    @SerializedName("msgbody")
    public String msgbody;

    public String fansName;
    public int isShowFansMedal;
    /**
     * Stays -1 if the JSON omits the key, because Gson keeps field initialisers on classes that
     * have a no-arg constructor. fansBackground works the same way.
     */
    public int fansLevel = -1;

    @SerializedName("fansbackground")
    public int fansBackground = -1;
}
