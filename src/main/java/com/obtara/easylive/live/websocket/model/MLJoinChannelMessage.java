/*
 * Serializable record with only public fields and no methods, holding a type string, a user id,
 * profile strings, several int levels and a nested LevelInfo object.
 */
package com.obtara.easylive.live.websocket.model;

import com.obtara.easylive.model.LevelInfo;

import java.io.Serializable;

public class MLJoinChannelMessage implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public int angellevel;

	public int gender;

	public String headphoto;

	public int heartbeatvalue;

	public LevelInfo levelinfo;

	public int livetype;

	public String nickname;

	public int position;

	public int relationshiplevel;

	public String type;

	public int userid;
	
}
