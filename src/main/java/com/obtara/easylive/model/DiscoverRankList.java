/*
 * Serializable bean for one ranking list: a name, a rank type string, a list of SimpleUserInfo
 * entries and a content string, each read and written only through plain getters and setters.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.List;

public class DiscoverRankList implements Serializable{

	private static final long serialVersionUID = 1L;

	private String name;
	private String ranktype;
	/**
	 * Stays null until setList is called, since no empty list is created by default.
	 */
	private List<SimpleUserInfo> list;
	private String content;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRanktype() {
		return ranktype;
	}
	public void setRanktype(String ranktype) {
		this.ranktype = ranktype;
	}
	public List<SimpleUserInfo> getList() {
		return list;
	}
	public void setList(List<SimpleUserInfo> list) {
		this.list = list;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}


}
