/*
 * Serializable holder of a sender's profile, levels and message text, each public field Gson-bound
 * to the key of the same name, including the underscored msg_body and the mixed-case isInvisible.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SendBarrageModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("angellevel")
	public int angellevel;

	@SerializedName("headphoto")
	public String headphoto;

	@SerializedName("isInvisible")
	public int isInvisible;

	@SerializedName("msg_body")
	public String msg_body;

	@SerializedName("nickname")
	public String nickname;

	@SerializedName("relationshiplevel")
	public int relationshiplevel;

	@SerializedName("sessionid")
	public int sessionid;

	@SerializedName("type")
	public String type;

	/**
	 * userid is a String here while sessionid above is an int.
	 */
	@SerializedName("userid")
	public String userid;

	@SerializedName("userlevel")
	public int userlevel;

	@SerializedName("vipid")
	public int vipid;
	
}
