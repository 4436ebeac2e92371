/*
 * Serializable PK data for one room, used for both sides of ELAudioPKInfo: a contribution list of
 * BaseUserInfo, the MVP, the PK score and the room user's SimpleUserInfo.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.SimpleUserInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * P人PK单房间信息
 */
public class ELAudioPKOwnOpponentInfo implements Serializable {

    private static final long serialVersionUID = 6537631363736628395L;

    /**
     * PK贡献榜
     */
    private ArrayList<BaseUserInfo> contributor;

    /**
     * PK mvp信息
     */
    private BaseUserInfo mvp;

    /**
     * PK分数
     */
    @SerializedName("pkscore")
    private int pkScore;

    /**
     * PK 房间用户信息
     */
    private SimpleUserInfo userInfo;

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller alter this
     * object's data.
     */
    public ArrayList<BaseUserInfo> getContributor() {
        return contributor;
    }

    public BaseUserInfo getMvp() {
        return mvp;
    }

    /**
     * Bound from the pkscore key, while the other three fields use their field names as keys. A
     * missing key leaves the score at 0.
     */
    public int getPkScore() {
        return pkScore;
    }

    public SimpleUserInfo getUserInfo() {
        return userInfo;
    }

    public void setContributor(ArrayList<BaseUserInfo> contributor) {
        this.contributor = contributor;
    }

    public void setMvp(BaseUserInfo mvp) {
        this.mvp = mvp;
    }

    public void setPkScore(int pkScore) {
        this.pkScore = pkScore;
    }

    public void setUserInfo(SimpleUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
