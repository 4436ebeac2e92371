/*
 * Fan club notice with a status, a fans level from the "fanslevel" key and a subtype kept as a
 * string.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 类名： FanClubNoticeModel.
 * <p> 功能描述 ：粉丝团通知消息
 */
public class FanClubNoticeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Holds the exact string "fansMedal"; a String.equals check against it is case-sensitive.
     */
    public static final String TYPE_FAN_CLUB_ICON_UPDATE = "fansMedal";

    /**
     * A plain int with no range check, so values other than 0 and 1 are stored as given, and a
     * missing key reads 0.
     */
    private int status;  /* 0:更新 1:删除*/
    @SerializedName("fanslevel")
    private int fansLevel;
    @SerializedName("subtype")
    private String subtype;

    public int getFansLevel() {
        return fansLevel;
    }

    public int getStatus() {
        return status;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setFansLevel(int fansLevel) {
        this.fansLevel = fansLevel;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }
}
