/*
 * Serializable holder of a type, a user id and a pk id, a score map from key pkscore, and a list
 * of PkStartMsg.Contributor.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PkUpdateScoreMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("type")
    public String type;
    @SerializedName("userid")
    public int userid;
    @SerializedName("pkid")
    public int pkid;
    /**
     * Gson parses the object's string keys into Integer keys with Float scores.
     */
    @SerializedName("pkscore")
    public Map<Integer, Float> pkscore;
    public List<PkStartMsg.Contributor> contributor;

}
