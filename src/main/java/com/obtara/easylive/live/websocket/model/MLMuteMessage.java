/*
 * Serializable holder whose three public fields are bound by Gson SerializedName to the
 * identically named JSON keys type, targetid and status.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 禁言推送消息
 */
public class MLMuteMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	@SerializedName("type")
	public String type;
	@SerializedName("targetid")
	public int targetid;
	@SerializedName("status")
	public int status;
}
