/*
 * Seven public int fields for one region, including uid, volume, alpha and zorder; all default to
 * zero.
 */
package com.obtara.easylive.model.mc;

import java.io.Serializable;

/**
 * Desc:  音频区域数据
 */

public class SeiRegion implements Serializable {
	public int alpha;
	public int h;
	public int uid;
	public int volume;
	public int w;
	public int y;
	public int zorder;
}
