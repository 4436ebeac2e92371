/*
 * Serializable egg-breaking mission details: a current level, the link for the corner image (from
 * JSON key imageurl), the mission items and the award gifts, all set and read through getters and
 * setters.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 砸蛋任务详情
 */
public class ELEggMissionInfo implements Serializable {
    private int current; //  砸蛋状态，如果current＝0，表示未参与砸蛋，显示任务按钮，如果current＝其他值，表示任务级别，显示砸蛋按钮动态图片

    @SerializedName("imageurl")
    private String imageUrl; // 右上角点击图片，跳转URL

    /**
     * Without a SerializedName mapping, Gson matches this and awardgiftlist by their field names,
     * so renaming either changes the JSON keys they read.
     */
    private List<ELEggMissionItem>	mission;

    private List<ELEggMissionAward>	awardgiftlist;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<ELEggMissionItem> getMission() {
        return mission;
    }

    public void setMission(List<ELEggMissionItem> mission) {
        this.mission = mission;
    }

    public List<ELEggMissionAward> getAwardgiftlist() {
        return awardgiftlist;
    }

    public void setAwardgiftlist(List<ELEggMissionAward> awardgiftlist) {
        this.awardgiftlist = awardgiftlist;
    }
}
