/*
 * Adds drawn-gift data to a gift message: point pairs from coordinate, each inner list x then y,
 * and the canvas aspect ratio.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EasyLiveMessageDrawGift extends EasyLiveMessageGift {

	//1006
	//用户需要绘制的礼物实体
	public static final int SHOW_TYPE_DRAW_GFIT = 1006;

	//画的点坐标
	@SerializedName("coordinate")
	public ArrayList<ArrayList<Float>> coordinate;//0:x 1:y

	// 画布的宽高比
	@SerializedName("aspectratio")
	public float aspectratio;
}
