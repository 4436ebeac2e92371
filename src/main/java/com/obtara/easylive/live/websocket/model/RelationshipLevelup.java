/*
 * Serializable holder of user and anchor profile data, levels, fan data and labels; userid is a
 * String here.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RelationshipLevelup implements Serializable {

	private static final long serialVersionUID = 1L;

	public String type;
	public String headphoto;
	public String userid;
	public int angellevel;
	public int relationshiplevel;
	public String nickname;
	public String anchorheadphoto;// 房主头像
	public String anchornickname;// 房主昵称
	/**
	 * Defaults to -1; Gson runs the implicit constructor, so -1 remains when the JSON lacks
	 * fansbackground.
	 */
	@SerializedName("fansbackground")
	public int fansBackground = -1;

	@SerializedName("label_upstar")
	public String upStarLabel;
	public String color;
	public String fansName;

	/**
	 * Same -1 default as fansBackground.
	 */
	public int fansLevel = -1;
	public int isShowFansMedal;
	public int targetuserid;
	public int userlevel;
	public String label;
}
