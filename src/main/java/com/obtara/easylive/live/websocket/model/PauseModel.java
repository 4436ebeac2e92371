/*
 * Serializable holder of an angel level and a pause id string, both bound by Gson to same-named
 * keys, plus an int pausetype.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PauseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("angellevel")
	public int angellevel;

	@SerializedName("pauseid")
	public String pauseid;

	public int pausetype;
	
}
