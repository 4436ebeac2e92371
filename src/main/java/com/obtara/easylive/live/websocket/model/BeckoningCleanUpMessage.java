/*
 * Serializable message carrying a type, session id, anchor id, color and body text, each bound by
 * an explicit JSON key. Per its own comment, sessionid tells which of two features the message
 * belongs to, and anchorid is read as a String.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeckoningCleanUpMessage implements Serializable {

    private static final long serialVersionUID = 368971011132957370L;

    /**
     * 消息类型
     */
    @SerializedName("type")
    public String type;

    /**
     * 1为魔法召唤 0为热热气泡
     */
    @SerializedName("sessionid")
    public int sessionid;


    /**
     * 主播id
     */
    @SerializedName("anchorid")
    public String anchorid;
    /**
     * color
     */
    @SerializedName("color")
    public String color;
    /**
     * 这个 魔法召唤 获取他人热搜， 亿想见你。 123。。。。
     */
    @SerializedName("msgbody")
    public String msgBody;

}
