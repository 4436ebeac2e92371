/*
 * Serializable holder of a type string, a message body string and a user id, all public.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;

public class MLPauseChannelMessage implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public String msgbody;

	public String type;

	public int userid;

	public MLPauseChannelMessage() {
		
	}
	
}
