/*
 * Serializable model of an hourly top-ten message, which Gson fills from the JSON keys type,
 * sessionid and hourranktop10.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ======================
 * Description 一小时内热力榜顺序改变消息
 * =========================
 */
public class HourRankTopTenModel implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("type")
    public String type;
    /**
     * Gson maps the key sessionid to this field as a String, whereas ChangeSongMessage holds its
     * session id as an int.
     */
    @SerializedName("sessionid")
    public String sessionId;
    /**
     * The list keeps the entries in the order the JSON array gives them, and it stays null if the
     * key is absent.
     */
    @SerializedName("hourranktop10")
    public ArrayList<String> hourRankTopTenList;

}
