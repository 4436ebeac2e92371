/*
 * Serializable holder of a type string plus two int ids, anchorid and targetid, all public.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;

public class MLReadyConnectMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	public int anchorid;

	public int targetid;

	public String type;

	public MLReadyConnectMessage() {
		
	}
	
}
