/*
 * One entry of a hot-update gift configuration, made of plain fields with getters and setters: an
 * item id, a display type and duration, and a zip address paired with an md5 string.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class GiftHotItem implements Serializable {

	private static final long serialVersionUID = -1729045425552070280L;

	private int duration;
	
	private int itemid;
	
	/**
	 * Stored exactly as given; nothing in this class compares it with the zip contents.
	 */
	private String md5;
	
	private int showtype;
	
	private String zipurl;

	public int getDuration() {
		return duration;
	}

	public int getItemid() {
		return itemid;
	}

	public String getMd5() {
		return md5;
	}

	public int getShowtype() {
		return showtype;
	}

	public String getZipurl() {
		return zipurl;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setItemid(int itemid) {
		this.itemid = itemid;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setShowtype(int showtype) {
		this.showtype = showtype;
	}

	public void setZipurl(String zipurl) {
		this.zipurl = zipurl;
	}
	
}
