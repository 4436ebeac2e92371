/*
 * Gson-mapped record of a user's experience, levels and profile data. Lowercase JSON keys map to
 * camel-case private fields through SerializedName, while experience, gender, nickname and points
 * use their own names as keys. Values are read and written only through plain getters and setters,
 * with no checks or conversions.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AngelKingInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A long, like experience, experienceLevel and userExp, while the other counts here are ints.
     */
    @SerializedName("anchorexp")
    private long anchorExp;

    @SerializedName("angellevel")
    private int angelLevel;

    /**
     * An int here, while TortavioUserInfo keeps cbuserid as a String. Converting between them needs
     * a parse.
     */
    @SerializedName("cbuserid")
    private int cbUserId;
    /**
     * No SerializedName, so it is read from the key experience as written.
     */
    private long experience;
    /**
     * A long even though angelLevel and userLevel are ints.
     */
    @SerializedName("experiencelevel")
    private long experienceLevel;
    private int gender;
    @SerializedName("headphoto")
    private String headPhoto;
    @SerializedName("headphotoborder")
    private int headPhotoBorder;

    private String nickname;

    /**
     * An int here, while AnchorGuard holds points as a long, so copying from there can lose range.
     */
    private int points;

    @SerializedName("remaindays")
    private int remainDays;

    @SerializedName("userexp")
    private long userExp;

    /**
     * An int, like AnchorGuard.userid, so ids move between the two without parsing.
     */
    @SerializedName("userid")
    private int userId;

    @SerializedName("userlevel")
    private int userLevel;

    public long getAnchorExp() {
        return anchorExp;
    }

    public int getAngelLevel() {
        return angelLevel;
    }

    /**
     * Returns 0 when the JSON has no cbuserid key, since the int keeps its default.
     */
    public int getCbUserId() {
        return cbUserId;
    }

    public long getExperience() {
        return experience;
    }

    public long getExperienceLevel() {
        return experienceLevel;
    }

    public int getGender() {
        return gender;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public int getHeadPhotoBorder() {
        return headPhotoBorder;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPoints() {
        return points;
    }

    /**
     * Returns the remaindays key's value, or 0 when it is absent.
     */
    public int getRemainDays() {
        return remainDays;
    }

    public long getUserExp() {
        return userExp;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setAnchorExp(long anchorExp) {
        this.anchorExp = anchorExp;
    }

    public void setAngelLevel(int angelLevel) {
        this.angelLevel = angelLevel;
    }

    public void setCbUserId(int cbUserId) {
        this.cbUserId = cbUserId;
    }

    public void setExperience(long experience) {
        this.experience = experience;
    }

    public void setExperienceLevel(long experienceLevel) {
        this.experienceLevel = experienceLevel;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public void setHeadPhotoBorder(int headPhotoBorder) {
        this.headPhotoBorder = headPhotoBorder;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setRemainDays(int remainDays) {
        this.remainDays = remainDays;
    }

    public void setUserExp(long userExp) {
        this.userExp = userExp;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }
}
