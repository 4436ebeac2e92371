/*
 * Serializable base of shared user fields, each Gson-bound to a same-named key; RedPacketMsg
 * extends it to inherit them. sessionid is a String while userid, anchorid, userlevel and coins
 * are ints.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserCommonInfo implements Serializable {
	private static final long serialVersionUID = 8955469845694488293L;

	@SerializedName("userid")
    public int userid;

	@SerializedName("nickname")
    public String nickname;
    
    @SerializedName("headphoto")
    public String headphoto;

	@SerializedName("userlevel")
    public int userlevel;

	@SerializedName("anchorid")
    public int anchorid;

    @SerializedName("sessionid")
    public String sessionid;
    
    @SerializedName("coins")
    public int coins;

}
