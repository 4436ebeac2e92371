/*
 * Same fields as PauseModel, an angel level, a pause id and a pause type, plus the int constant
 * PAUSE_TYPE_VIEWER equal to 1.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResumeModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int PAUSE_TYPE_VIEWER = 1;

	@SerializedName("angellevel")
	public int angellevel;

	@SerializedName("pauseid")
	public String pauseid;

	public int pausetype;
}
