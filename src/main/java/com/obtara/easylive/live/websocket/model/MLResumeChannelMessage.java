/*
 * Serializable holder of a type string, message body and user id, all public.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;

public class MLResumeChannelMessage implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public String msgbody;

	public String type;

	public int userid;
}
