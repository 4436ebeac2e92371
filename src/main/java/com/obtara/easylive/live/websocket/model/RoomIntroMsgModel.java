/*
 * Holds Gson-bound type, session id, head photo, nickname and message body strings, plus an int
 * anchorId with no annotation.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.special.global.UserSession;

import java.io.Serializable;

public class RoomIntroMsgModel implements Serializable {

    @SerializedName("type")
    public String type;
    @SerializedName("sessionid")
    public String sessionId;
    @SerializedName("headphoto")
    public String headPhoto;
    @SerializedName("nickname")
    public String nickName;
    @SerializedName("msgbody")
    public String msgBody;

    public int anchorId;


    /**
     * Asks UserSession whether anchorId is the logged-in user's id; while anchorId is unset it is
     * 0, which is passed as is.
     */
    public boolean isAnchor() {
        return UserSession.isLoggedInUserId(anchorId);
    }
}
