/*
 * Mutable record for one user entry in a fan group, holding profile strings, ids, a numeric value
 * and a BaseLevel object for level data.
 */
package com.obtara.easylive.special.model;

import com.obtara.easylive.model.BaseLevel;

import java.io.Serializable;

public class FansGroupUserInfo implements Serializable {
    /**
     * sessionid is an int while userid is a String, so the two ids cannot be compared or swapped
     * directly.
     */
    private int sessionid;
    private String headphoto;
    private String nickname;
    /**
     * Kept beside nickname as a separate string, and each has its own setter. This class neither
     * derives one from the other nor checks that they agree.
     */
    private String nickname_blob;
    private String groupname;
    private String userid;
    /**
     * anchorexp is a String, not a number, so any arithmetic on it needs the caller to parse it
     * first.
     */
    private String anchorexp;
    /**
     * Unlike the other fields, gender is public, so it can be changed directly as well as through
     * setGender.
     */
    public int gender;
    private int value;
    /**
     * Stays null unless set, and getLevelinfo returns it unchanged, so callers must check for null
     * before reading level data.
     */
    private BaseLevel levelinfo;

    public String getAnchorexp() {
        return anchorexp;
    }

    public int getGender() {
        return gender;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public BaseLevel getLevelinfo() {
        return levelinfo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNickname_blob() {
        return nickname_blob;
    }

    public int getSessionid() {
        return sessionid;
    }

    public String getUserid() {
        return userid;
    }

    public int getValue() {
        return value;
    }

    public void setAnchorexp(String anchorexp) {
        this.anchorexp = anchorexp;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public void setLevelinfo(BaseLevel levelinfo) {
        this.levelinfo = levelinfo;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNickname_blob(String nickname_blob) {
        this.nickname_blob = nickname_blob;
    }

    public void setSessionid(int sessionid) {
        this.sessionid = sessionid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
