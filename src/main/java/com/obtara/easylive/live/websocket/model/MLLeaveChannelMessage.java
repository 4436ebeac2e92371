/*
 * Serializable holder of public fields: a type string, user id, nickname, gender and two int
 * levels.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;

public class MLLeaveChannelMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	public int angellevel;

	public int gender;

	public String nickname;

	public int relationshiplevel;

	public String type;
	public int userid;
	
}
