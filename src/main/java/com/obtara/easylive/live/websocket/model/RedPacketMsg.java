/*
 * Adds type, subtype, a redpacketid string and a color to the user id, profile, level, anchor,
 * session and coin fields inherited from UserCommonInfo, all bound by Gson to same-named keys.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 红包消息
 */
public class RedPacketMsg extends UserCommonInfo implements Serializable {

    private static final long serialVersionUID = 6366720518224426675L;

    @SerializedName("type")
    public String type;
    @SerializedName("subtype")
    public String subtype;
    @SerializedName("redpacketid")
    public String redpacketid;// 红包id
    @SerializedName("color")
    public String color;

}
