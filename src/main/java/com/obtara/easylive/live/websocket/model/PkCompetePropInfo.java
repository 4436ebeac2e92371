/*
 * Serializable holder of a type string, a pk id, a PkPropInfo and a score map.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class PkCompetePropInfo implements Serializable {
    private static final long serialVersionUID = -8499608398217362782L;

    public String type;
    public int pkid;
    public PkPropInfo propinfo;
    /**
     * Gson parses the JSON object's string keys into Integer map keys, each paired with a Float
     * value.
     */
    @SerializedName("pkcompetepropscore")
    public Map<Integer, Float> pkCompetePropScore;
}
