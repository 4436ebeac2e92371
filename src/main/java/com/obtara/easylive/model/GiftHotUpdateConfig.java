/*
 * Top level of a gift hot-update configuration, held as plain fields with getters and setters: a
 * version number, an md5 string, two addresses and the list of GiftHotItem entries.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.List;

public class GiftHotUpdateConfig implements Serializable {

	private static final long serialVersionUID = 7227977278864772756L;

	private String effecturl;
	
	/**
	 * Stays null until it is set or filled from data, so code that iterates it must check for null
	 * first.
	 */
	private List<GiftHotItem> items;
	
	private String luaurl;
	
	private String md5;
	
	private int version;

	public String getEffecturl() {
		return effecturl;
	}

	public List<GiftHotItem> getItems() {
		return items;
	}

	public String getLuaurl() {
		return luaurl;
	}

	public String getMd5() {
		return md5;
	}

	public int getVersion() {
		return version;
	}

	public void setEffecturl(String effecturl) {
		this.effecturl = effecturl;
	}

	public void setItems(List<GiftHotItem> items) {
		this.items = items;
	}

	public void setLuaurl(String luaurl) {
		this.luaurl = luaurl;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setVersion(int version) {
		this.version = version;
	}
	
}
