/*
 * Gson-mapped entry of an anchor's guard list, with public fields. headphotoborder, remaindays and
 * userlevel map to camel-case names through SerializedName; the other fields use their own names
 * as keys.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 主播的守护列表信息
 */
public class AnchorGuard implements Serializable {
    private static final long serialVersionUID = -8985826802333240178L;
    /**
     * 飞天
     */
    public int angellevel;
    public int gender;
    @SerializedName("headphotoborder")
    public int headPhotoBorder;
    public String headphoto;
    //列表项类型
    public int itemType;
    public int level;
    public LevelInfo levelinfo;
    public String nickname;
    public String nickname_blob;
    public long points;
    public int userid;
    @SerializedName("remaindays")
    public int remainDays;
    @SerializedName("userlevel")
    public int userLevel;
}
