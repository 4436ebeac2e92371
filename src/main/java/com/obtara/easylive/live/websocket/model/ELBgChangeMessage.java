/*
 * Message carrying a session id bound from sessionid, a type, and an image info string bound from
 * imageinfo.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

public class ELBgChangeMessage {

    private static final long serialVersionUID = 1L;

    /**
     * 会话id
     */
    @SerializedName("sessionid")
    public int sessionId;

    /**
     * 消息类型
     */
    public String type;

    /**
     * 推荐操作人士主播头像和昵称
     */
    @SerializedName("imageinfo")
    public String imageInfo;
}
