/*
 * Serializable holder of button, subtype, text and url strings, an angel level and a user id, plus
 * two string constants.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PunishMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	public String button;

	public String subtype;

	@SerializedName("angellevel")
	public int angellevel;

	public String text;

	public String url;

	public int userid;

	// warning：警告，forbidden：禁播
	public static final String WARNING = "warning";
	public static final String FORBIDDEN = "forbidden";
}
