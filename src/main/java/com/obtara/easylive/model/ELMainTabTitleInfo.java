/*
 * Serializable tab descriptor with a name, description, numeric tab id and stat name, set in the
 * constructor and changeable by setters. Equality and hashing use only name and tabid, so
 * instances differing only in desc or statname are equal.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class ELMainTabTitleInfo implements Serializable {
	
	private String name;
	private String desc;
	private int tabid;
	private String statname;
	
	public ELMainTabTitleInfo(String name, String desc, int tabid, String statname) {
		this.name = name;
		this.desc = desc;
		this.tabid = tabid;
		this.statname = statname;
	}
	
	/**
	 * A null name matches only another null name, and a subclass instance never matches because
	 * classes must be identical.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ELMainTabTitleInfo other = (ELMainTabTitleInfo) obj;
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else {
			if (!name.equals(other.name)) {
				return false;
			}
		}
		return tabid == other.tabid;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public String getName() {
		return name;
	}
	
	public String getStatname() {
		return statname;
	}
	
	public int getTabid() {
		return tabid;
	}
	
	/**
	 * Example: a null name and tabid 2 give 31*17+0=527, then 31*527+2=16339; changing name or
	 * tabid later changes this value.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 17;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + tabid;
		return result;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setStatname(String statname) {
		this.statname = statname;
	}
	
	public void setTabid(int tabid) {
		this.tabid = tabid;
	}
}
