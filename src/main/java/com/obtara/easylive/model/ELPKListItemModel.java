/*
 * One user row in a PK list: gender, photo, nickname, popularity, viewer count, level info and
 * user id, plus an invited flag. Several fields read lowercase JSON keys such as headphoto and
 * userid into camel-case Java names. The invited flag is stored as an int and exposed as a boolean
 * through isInvited and setInvited.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ELPKListItemModel implements Serializable {
    private static final long serialVersionUID = -828910998511664075L;
    private int gender; //用户性别
    @SerializedName("headphoto")
    private String headPhoto; //头像地址
    /**
     * Gson reads the int code from the key isinvited, and the boolean accessors convert it.
     */
    @SerializedName("isinvited")
    private int isInvited; //是否被邀请
    @SerializedName("levelinfo")
    private LevelInfo levelInfo;//等级信息
    private String nickname; //昵称
    private int popular; //人气数
    /**
     * Mapped from userid, so renaming the Java field keeps the JSON key unchanged.
     */
    @SerializedName("userid")
    private int userId; //用户id
    private int visitorsNum; // 观众数

    public int getGender() {
        return gender;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public LevelInfo getLevelInfo() {
        return levelInfo;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPopular() {
        return popular;
    }

    public int getUserId() {
        return userId;
    }

    public int getVisitorsNum() {
        return visitorsNum;
    }

    /**
     * Only 1 counts as invited; 0, an absent value or any other code gives false.
     */
    public boolean isInvited() {
        return isInvited == 1;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    /**
     * Stores 1 for true and 0 for false, replacing any other code already held.
     */
    public void setInvited(boolean invited) {
        isInvited = invited ? 1 : 0;
    }

    public void setLevelInfo(LevelInfo levelInfo) {
        this.levelInfo = levelInfo;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPopular(int popular) {
        this.popular = popular;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVisitorsNum(int visitorsNum) {
        this.visitorsNum = visitorsNum;
    }
}
