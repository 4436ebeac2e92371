/*
 * Serializable holder of anchor, session and treasure ids, a level, a color, a message body and a
 * type.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;

public class TreasureBoxMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	public int anchorid;

	public String color;

	public int level;

	public String msgbody;

	public int sessionid;

	public int treasureid;

	public String type;
	
}
