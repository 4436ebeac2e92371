/*
 * Serializable holder of three public fields: a type string, an address string and an int user id.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;

public class MLCloseChannelMessage implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public String publishadress;

	public String type;

	public int userid;

	public MLCloseChannelMessage() {
		
	}
	
}
