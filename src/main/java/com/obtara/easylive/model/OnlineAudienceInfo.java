/*
 * Describes one viewer in an online audience list: id, nickname, avatar, gender, level details and
 * a separate nickname_blob string. All of it is bound from JSON and exposed through plain getters
 * and setters that check nothing.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OnlineAudienceInfo implements Serializable {
    @SerializedName("userid")
    private String userid;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("headphoto")
    private String headphoto;
    private int headphotoborder;
    @SerializedName("gender")
    private int gender;
    /**
     * levelinfo is a nested object that stays null when the key is missing, so callers must
     * null-check before reading levels from it.
     */
    @SerializedName("levelinfo")
    private LevelInfo levelinfo;
    @SerializedName("nickname_blob")
    private String nickname_blob;

    public int getGender() {
        return gender;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public int getHeadphotoborder() {
        return headphotoborder;
    }

    public LevelInfo getLevelinfo() {
        return levelinfo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNickname_blob() {
        return nickname_blob;
    }

    public String getUserid() {
        return userid;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public void setHeadphotoborder(int headphotoborder) {
        this.headphotoborder = headphotoborder;
    }

    public void setLevelinfo(LevelInfo levelinfo) {
        this.levelinfo = levelinfo;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNickname_blob(String nickname_blob) {
        this.nickname_blob = nickname_blob;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
