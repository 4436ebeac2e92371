/*
 * Serializable holder whose seven public fields are each bound by Gson to the same-named JSON key:
 * a type, a user id, a pk id, an int bforce, an Rtmp object, a PKEndInfo result and an int
 * punishduration.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.model.PKEndInfo;
import com.obtara.easylive.model.Rtmp;

import java.io.Serializable;

public class PkEndMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("type")
    public String type;
    @SerializedName("userid")
    public int userid;
    @SerializedName("pkid")
    public int pkid;
    @SerializedName("bforce")
    public int bforce;
    @SerializedName("rtmp")
    public Rtmp rtmp;
    @SerializedName("pkresult")
    public PKEndInfo pkresult;
    @SerializedName("punishduration")
    public int punishduration;

}
