/*
 * Serializable holder of a type string and an int count named requestnum, both public.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;

public class MLRequestListUpdateMessage implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public int requestnum;

	public String type;

	public MLRequestListUpdateMessage() {
		
	}
	
}
