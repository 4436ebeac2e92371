/*
 * Carries recommended SessionInfo entries from JSON key sessioninfos, reached through getLive and
 * setLive, plus an integer read from expire_time.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ELLiveCompleteRecommendData implements Serializable {

    @SerializedName("sessioninfos")
    private List<SessionInfo> sessioninfos;
    @SerializedName("expire_time")
    private int expireTime;


    public List<SessionInfo> getLive() {
        return sessioninfos;
    }

    public void setLive(List<SessionInfo> live) {
        this.sessioninfos = live;
    }
}
