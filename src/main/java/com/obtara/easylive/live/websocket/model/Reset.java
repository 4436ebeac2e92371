/*
 * Serializable holder of a single public string field, noticemsg.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;

public class Reset implements Serializable {
	private static final long serialVersionUID = 1L;
	public String noticemsg;
}
