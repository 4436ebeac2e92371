/*
 * Serializable message with a type and subtype, the chief anchor id, a body text and a list of
 * ranking strings, each bound by its lower-case JSON key.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ContendHeadlineModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("chiefanchorid")
    public String chiefAnchorId;

    @SerializedName("msgbody")
    public String msgBody;

    @SerializedName("ranklist")
    public ArrayList<String> rankList;

    @SerializedName("subtype")
    public int subtype;

    @SerializedName("type")
    public String type;
}
