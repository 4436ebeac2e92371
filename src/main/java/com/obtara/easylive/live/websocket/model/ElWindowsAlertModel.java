/*
 * Wraps an alert layer message: Gson binds the room, session, type and receiver IDs plus a list of
 * ElWindowsAlertMessageBody entries to the JSON keys named in @SerializedName, and the accessors
 * pass them through unchanged.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ElWindowsAlertModel implements Serializable {

    private static final long serialVersionUID = 8307683867975977945L;

    /**
     * Null when message_body is absent; otherwise Gson builds an ArrayList and parses each element
     * into a body entry.
     */
    @SerializedName("message_body")
    private ArrayList<ElWindowsAlertMessageBody> messageBody;
    @SerializedName("room_id")
    private String roomId;
    /**
     * The JSON keys sessionid and userid are single words, unlike the snake_case keys room_id and
     * message_body.
     */
    @SerializedName("sessionid")
    private String sessionId;
    @SerializedName("type")
    private String type;

    @SerializedName("userid")
    private String userId; //弹层消息的接收者ID


    public ArrayList<ElWindowsAlertMessageBody> getMessageBody() {
        return messageBody;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setMessageBody(ArrayList<ElWindowsAlertMessageBody> messageBody) {
        this.messageBody = messageBody;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
