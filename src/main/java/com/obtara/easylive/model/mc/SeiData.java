/*
 * Public holder for an app data string, a list of SeiRegion entries, a timestamp and a version
 * string.
 */
package com.obtara.easylive.model.mc;

import java.io.Serializable;
import java.util.List;

/**
 * Desc: 直播声音
 */

public class SeiData implements Serializable {
	public String app_data;
	public List<SeiRegion> regions;
	public long ts;//时间戳
	public String ver;

}
