/*
 * Serializable user message carrying the user id and level, a message body, nickname, avatar URL
 * and a popularity increase. Here sessionid is bound as a String, and incrPopular keeps its
 * camel-case JSON key.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BuyNobleMsg implements Serializable{
    private static final long serialVersionUID = 4021743887449100511L;
    @SerializedName("sessionid")
    public String sessionid;
    /**
     * 观众id
     */
    @SerializedName("userid")
    public int userid;
    /**
     * 观众的等级
     */
    @SerializedName("userlevel")
    public int userlevel;
    /**
     * 留言记录
     */
    @SerializedName("msgbody")
    public String msgbody;

    /**
     * 昵称
     */
    @SerializedName("nickname")
    public String nickname;
    /**
     * 头像url
     */
    @SerializedName("headphoto")
    public String headphoto;
    /**
     * 热度
     */
    @SerializedName("incrPopular")
    public int incrPopular;

}
