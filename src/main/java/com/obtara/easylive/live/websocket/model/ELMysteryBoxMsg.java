/*
 * Serializable mystery box message carrying a type, session id, user id, the URL of the
 * box-opening animation and a list of ELMysteryBoxMsgListModel gifts. The fields are private and
 * reached through plain getters and setters.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ELMysteryBoxMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;

    @SerializedName("sessionid")
    private int sessionId;

    private int userid;

    /**
     * 盲盒开箱动效
     */
    @SerializedName("blindmp4url")
    private String blindMp4Url;

    @SerializedName("giftlist")
    private ArrayList<ELMysteryBoxMsgListModel> giftList;

    public String getBlindMp4Url() {
        return blindMp4Url;
    }

    /**
     * Bound from the giftlist key, just as blindMp4Url comes from blindmp4url and sessionId from
     * sessionid; type and userid use their field names. Returns the stored list, not a copy.
     */
    public ArrayList<ELMysteryBoxMsgListModel> getGiftList() {
        return giftList;
    }

    public int getSessionId() {
        return sessionId;
    }

    public String getType() {
        return type;
    }

    public int getUserid() {
        return userid;
    }

    public void setBlindMp4Url(String blindMp4Url) {
        this.blindMp4Url = blindMp4Url;
    }

    public void setGiftList(ArrayList<ELMysteryBoxMsgListModel> giftList) {
        this.giftList = giftList;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
