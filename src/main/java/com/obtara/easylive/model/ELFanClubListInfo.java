/*
 * Serializable ranking row holding membership state, rank text, avatar and its border, nickname,
 * level and fans value. Each has a plain getter and setter, and nothing is checked.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * An entry of the fan club ranking.
 */
public class ELFanClubListInfo implements Serializable {
    private int joinStatus;
    /**
     * A String rather than a number, so whatever text arrives, such as a label, is kept as is.
     */
    private String rank;
    private String headPhoto;
    /**
     * An int border identifier, 0 until set, kept separate from the avatar url.
     */
    private int headPhotoBorder;
    private String nickname;
    private int level;
    /**
     * A long, so fan totals above the int maximum of 2147483647 still fit.
     */
    private long fansValue;

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public int getHeadPhotoBorder() {
        return headPhotoBorder;
    }

    public void setHeadPhotoBorder(int headPhotoBorder) {
        this.headPhotoBorder = headPhotoBorder;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getFansValue() {
        return fansValue;
    }

    public void setFansValue(long fansValue) {
        this.fansValue = fansValue;
    }
}
