/*
 * Update of the top hourly ranked users in a session, with the list taken from the "hourranktop10"
 * key as plain strings.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HourRankTopModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /*定时更新大R用户*/
    @SerializedName("type")
    private String type;
    @SerializedName("sessionid")
    private String sessionId;
    /**
     * Nothing here limits the size, so the list holds however many entries arrive; it is null when
     * the key is missing and empty for an empty array.
     */
    @SerializedName("hourranktop10")
    private ArrayList<String> hourRankTopList;

    public ArrayList<String> getHourRankTopList() {
        return hourRankTopList;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getType() {
        return type;
    }

    public void setHourRankTopList(ArrayList<String> hourRankTopList) {
        this.hourRankTopList = hourRankTopList;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
