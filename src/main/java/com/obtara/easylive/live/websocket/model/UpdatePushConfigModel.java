/*
 * Serializable holder of a CommonPushConfigs read from JSON key pushconfig into commonpushConfigs,
 * an int session id and a type string.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.model.CommonPushConfigs;

import java.io.Serializable;

public class UpdatePushConfigModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("pushconfig")
	public CommonPushConfigs commonpushConfigs;

	@SerializedName("sessionid")
	public int sessionid;
    
    @SerializedName("type")
    public String type;
	
}
