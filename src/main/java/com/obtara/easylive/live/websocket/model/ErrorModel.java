/*
 * Error reply with two separate text fields: msgbody reads the "msgbody" key and msg reads
 * "msg_body", so one message may fill either or both.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ErrorModel implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("msgbody")
    public String msgbody;
    @SerializedName("angellevel")
    public int angellevel;
    @SerializedName("msg_body")
    public String msg;
    @SerializedName("displaytype")
    public String displaytype;
}
