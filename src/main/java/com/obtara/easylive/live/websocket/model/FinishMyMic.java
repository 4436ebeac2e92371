/*
 * Same kind of message as FinishMicModel, but userid and sessionid are ints here, so a non-numeric
 * id in the JSON makes parsing fail.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FinishMyMic implements Serializable {
    private static final long serialVersionUID = 1L;

    public String type;
    public int userid;
    @SerializedName("angellevel")
    public int angellevel;
    public String headphoto;
    public int sessionid;
}
