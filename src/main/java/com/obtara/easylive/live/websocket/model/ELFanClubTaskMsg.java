/*
 * Serializable fan club task message carrying a color, session id, subtype, toast text and type.
 * The fields are private and reached through plain getters and setters. sessionId is bound from
 * sessionid and subType from subtype; the rest use their field names.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 创建粉丝团成功
 */
public class ELFanClubTaskMsg implements Serializable {

    private static final long serialVersionUID = -9071360235125349686L;

    private String color;

    @SerializedName("sessionid")
    private int sessionId;

    /**
     * 1. 执行刷礼物任务
     * 2. 任务全部完成，可以创建粉丝团
     * 3.主播结束直播信持续刷礼物
     * 4.主播结束直播信没有持续刷
     */
    @SerializedName("subtype")
    private int subType;

    private String toast;

    /**
     * 消息类型
     */
    private String type;

    public String getColor() {
        return color;
    }

    public int getSessionId() {
        return sessionId;
    }

    /**
     * Per the field's comment: 1 means the gift task is running; 2 means all tasks are done and
     * the fan club can be created; 3 and 4 mean the anchor ended the stream with and without
     * continued gifting. Other values have no listed meaning.
     */
    public int getSubType() {
        return subType;
    }

    public String getToast() {
        return toast;
    }

    public String getType() {
        return type;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public void setType(String type) {
        this.type = type;
    }
}
