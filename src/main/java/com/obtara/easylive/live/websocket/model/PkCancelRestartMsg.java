/*
 * Serializable holder whose four public fields, type, userid, pkid and an Rtmp object, are each
 * bound by Gson to the JSON key of the same name.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.model.Rtmp;

import java.io.Serializable;

public class PkCancelRestartMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("type")
    public String type;
    @SerializedName("userid")
    public int userid;
    @SerializedName("pkid")
    public int pkid;
    @SerializedName("rtmp")
    public Rtmp rtmp;
}
