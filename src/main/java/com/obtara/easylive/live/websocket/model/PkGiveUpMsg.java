/*
 * Serializable holder of seven Gson-bound public fields named as their JSON keys: a type, a user
 * id, a pk id, an int stage, a second id giveupuserid, an Rtmp object and a nickname.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.model.Rtmp;

import java.io.Serializable;

public class PkGiveUpMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("type")
    public String type;
    @SerializedName("userid")
    public int userid;
    @SerializedName("pkid")
    public int pkid;
    @SerializedName("stage")
    public int stage;
    @SerializedName("giveupuserid")
    public int giveupuserid;
    @SerializedName("rtmp")
    public Rtmp rtmp;
    @SerializedName("nickname")
    public String nickname;

}
