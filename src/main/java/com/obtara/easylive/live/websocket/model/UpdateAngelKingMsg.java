/*
 * Keeps a type string, an int session id read from key sessionid and an AngelKingInfo in private
 * fields, reached only through getters and setters that read and write them directly;
 * angelKingInfo carries no annotation, unlike sessionId.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.model.AngelKingInfo;

import java.io.Serializable;

public class UpdateAngelKingMsg implements Serializable {
	private static final long serialVersionUID = 1L;
	private String type;
	@SerializedName("sessionid")
	private int sessionId;
	private AngelKingInfo angelKingInfo;

	public AngelKingInfo getAngelKingInfo() {
		return this.angelKingInfo;
	}

	public int getSessionId() {
		return this.sessionId;
	}

	public String getType() {
		return this.type;
	}

	public void setAngelKingInfo(AngelKingInfo angelKingInfo) {
		this.angelKingInfo = angelKingInfo;
	}

	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}

	public void setType(String type) {
		this.type = type;
	}
}
