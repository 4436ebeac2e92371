/*
 * Serializable message carrying a session id, subscribe URL, autoswitch flag (0 off, 1 on), user
 * id, type and angel level. All fields are bound by their field names.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 允许推流 断开推流
 */
public class ControlMicMsg implements Serializable{
    private static final long serialVersionUID = 1L;

    public int sessionid;

    public String subscribe_url;
    /**
     * 0: 关闭, 1: 开启
     */
    public int autoswitch;
    /**
     * 主播的用户id
     */
    public int userid;
    /**
     * 消息类型
     */
    public String type;
    /** 天使等级 */
    @SerializedName("angellevel")
    public int angellevel;

}
