/*
 * Serializable message carrying a session id, a push stream address as an Rtmp object, the type,
 * and the user's nickname, id, angel level and avatar. It also holds a body text and three
 * showrank fields, each keyed by its own name.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.model.Rtmp;

import java.io.Serializable;

/**
 * 进房间消息
 */
public class ChangeMicMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    public int sessionid;
    /** 推流URL */
    public Rtmp rtmp_url;
    /** 消息类型 */
    public String type;

    /**
     * 昵称
     */
    public String nickname;
    /**
     * 主播的用户id
     */
    public int userid;
    /** 天使等级 */
    @SerializedName("angellevel")
    public int angellevel;
    public String headphoto;
    public String msg_body;

    // 魔法召唤
    public String showrankurl;
    public String showrankcontent;
    public String showrankurl_cb;
}
