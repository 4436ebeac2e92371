/*
 * Rank visibility change for a session, read from the "sessionid" and "hidetype" keys; the two
 * constants name the hide states 0 and 1.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ELRankSwitchModel implements Serializable {
    private static final long serialVersionUID = 1866701166982845441L;

    /*隐藏排行榜 无隐藏*/
    public static final int RANK_HIDE_STATE_HIDE_NO = 0;
    /*隐藏排行榜，总榜隐藏*/
    public static final int RANK_HIDE_STATE_HIDE_TOTAL = 1;

    @SerializedName("sessionid")
    public int sessionid;
    @SerializedName("hidetype")
    public int hidetype;
}
