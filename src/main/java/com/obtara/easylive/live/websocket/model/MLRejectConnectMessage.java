/*
 * Serializable holder of a type string, a target id and a message body.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;

public class MLRejectConnectMessage implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public String msgbody;

	public int targetid;

	public String type;
	
}
