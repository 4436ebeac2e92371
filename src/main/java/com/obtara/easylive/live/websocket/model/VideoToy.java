/*
 * Serializable holder of ids, an icon, a type and int flags, plus float placement values pointx,
 * pointy, angle and scale.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;

public class VideoToy implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public int anchorid;

	public float angle;

	public int flipped;

	public String icon;

	public int needaudioeffect;

	public float pointx;

	public float pointy;

	public float scale;

	public int sessionid;

	public int toyid;

	public String type;

	public int userid;

}
