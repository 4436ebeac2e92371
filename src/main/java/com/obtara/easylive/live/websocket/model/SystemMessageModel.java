/*
 * Serializable holder of Gson-bound level, color, session, subtype, type and text fields.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SystemMessageModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("angellevel")
	public int angellevel;

	@SerializedName("color")
	public String color;

	/**
	 * Reads the key msg_body, while msgbody below reads msgbody; the two keys fill separate
	 * fields, so a payload may set either one.
	 */
	@SerializedName("msg_body")
	public String msg;

	@SerializedName("msgbody")
	public String msgbody;

	@SerializedName("sessionid")
	public String sessionid;

	@SerializedName("subtype")
	public int subtype;

	@SerializedName("type")
	public String type;
	
}
