/*
 * Serializable holder of four Gson-bound public fields, type, userid, pkid and an int confirmgap,
 * each read from the JSON key of the same name.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PkEndPunishMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("type")
    public String type;
    @SerializedName("userid")
    public int userid;
    @SerializedName("pkid")
    public int pkid;
    @SerializedName("confirmgap")
    public int confirmgap;

}
