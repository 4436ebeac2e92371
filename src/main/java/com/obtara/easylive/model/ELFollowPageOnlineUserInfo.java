/*
 * Serializable bean grouping an anchor id, session id, two titles, a live type, a schema string
 * and a nested BaseUserInfo, with plain unvalidated accessors; only the sing-song flag is
 * converted between storage and accessors.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class ELFollowPageOnlineUserInfo implements Serializable {
	
	private String anchorid;
	/**
	 * Stored as an int flag although the accessors expose a boolean.
	 */
	private int isSingSong;
	private String livetype;
	private String schema;
	private String secondtitle;
	private int sessionid;
	private String title;
	private BaseUserInfo userinfo;
	
	public String getAnchorid() {
		return anchorid;
	}
	
	/**
	 * Only a stored 1 reads as true; the default 0 reads as false.
	 */
	public boolean getIsSingSong() {
		return 1 == isSingSong;
	}
	
	public String getLivetype() {
		return livetype;
	}
	
	public String getSchema() {
		return schema;
	}
	
	public String getSecondtitle() {
		return secondtitle;
	}
	
	public int getSessionid() {
		return sessionid;
	}
	
	public String getTitle() {
		return title;
	}
	
	public BaseUserInfo getUserinfo() {
		return userinfo;
	}
	
	public void setAnchorid(String anchorid) {
		this.anchorid = anchorid;
	}
	
	public void setIsSingSong(boolean isSingSong) {
		// True becomes 1 and false 0, so set-then-get returns the same boolean.
		this.isSingSong = isSingSong?1:0;
	}
	
	public void setLivetype(String livetype) {
		this.livetype = livetype;
	}
	
	public void setSchema(String schema) {
		this.schema = schema;
	}
	
	public void setSecondtitle(String secondtitle) {
		this.secondtitle = secondtitle;
	}
	
	public void setSessionid(int sessionid) {
		this.sessionid = sessionid;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setUserinfo(BaseUserInfo userinfo) {
		this.userinfo = userinfo;
	}
}
