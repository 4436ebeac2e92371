/*
 * Serializable mute notice carrying the type, the target user id as a String, the ban time as a
 * long and an angel level, each bound by an explicit JSON key.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 禁言消息
 */
public class DisableMsgModel implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 消息类型
     */
    @SerializedName("type")
    public String type;
    /**
     * 被禁言用户的userid
     */
    @SerializedName("targetuserid")
    public String targetuserid;
    /**
     * 禁言时间
     */
    @SerializedName("banchattime")
    public long banchattime;

    @SerializedName("angellevel")
    public int angellevel;

}
