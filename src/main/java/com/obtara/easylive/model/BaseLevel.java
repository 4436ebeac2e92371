/*
 * Gson-mapped level record holding the current level, the experience at which it starts, the
 * experience needed for the next level, a maximum level and two title strings. Every key except
 * maxLevel is named through SerializedName. Fields are private, with plain getters and setters and
 * no checks between the values.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 等级数据
 */
public class BaseLevel implements Serializable {
    private static final long serialVersionUID = 8850968675143958757L;
    @SerializedName("curlevelexp")
    private long curLevelExp; //当前等级的最小经验值
    @SerializedName("experience")
    private long experience; //当前的经验值
    @SerializedName("level")
    private int level; //当前等级
    /**
     * No SerializedName, so Gson reads the key maxLevel with its capital L, unlike the lowercase
     * keys around it.
     */
    private int maxLevel;//最大等级
    @SerializedName("nextlevelexp")
    private long nextLevelExp;//下一级经验值
    @SerializedName("title")
    private String title;//等级头衔
    @SerializedName("titlename")
    private String titleName;//等级称呼

    /**
     * Returns the stored value as is; nothing here checks it against experience or nextLevelExp.
     */
    public long getCurLevelExp() {
        return curLevelExp;
    }

    public long getExperience() {
        return experience;
    }

    public int getLevel() {
        return level;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    /**
     * 0 when the key is absent, since the long keeps its default.
     */
    public long getNextLevelExp() {
        return nextLevelExp;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setCurLevelExp(long curLevelExp) {
        this.curLevelExp = curLevelExp;
    }

    public void setExperience(long experience) {
        this.experience = experience;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public void setNextLevelExp(long nextLevelExp) {
        this.nextLevelExp = nextLevelExp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
