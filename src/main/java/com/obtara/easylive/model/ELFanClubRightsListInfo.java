/*
 * Describes one level's entry in the rights list: a level number, a list of sub-rights items, an
 * image, a text, a level notice and a status code. It can be built in one step through the
 * six-argument constructor or field by field through the setters.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @类名: ELFanClubRightsListInfo
 * @功能描述: list各等级对应的权益模型
 */

public class ELFanClubRightsListInfo implements Serializable {

    private ArrayList<ELFanClubRightsSubInfo> data;
    /**
     * The explicit 0 only restates the int default, and the constructor always overwrites it.
     */
    private int level = 0;
    private String levelNotice;
    private String subImage;
    private String subText;
    private int status;

    /**
     * The parameter order (level, data, subImage, subText, levelNotice, status) differs from the
     * field order. A swap among the three String parameters still compiles and silently stores the
     * text in the wrong field.
     */
    public ELFanClubRightsListInfo(int level, ArrayList<ELFanClubRightsSubInfo> data, String subImage, String subText, String levelNotice, int status) {
        this.level = level;
        this.data = data;
        this.subImage = subImage;
        this.subText = subText;
        this.levelNotice = levelNotice;
        this.status = status;
    }

    public ArrayList<ELFanClubRightsSubInfo> getData() {
        return data;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelNotice() {
        return levelNotice;
    }

    public int getStatus() {
        return status;
    }

    public String getSubImage() {
        return subImage;
    }

    public String getSubText() {
        return subText;
    }

    public void setData(ArrayList<ELFanClubRightsSubInfo> data) {
        this.data = data;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelNotice(String levelNotice) {
        this.levelNotice = levelNotice;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubImage(String subImage) {
        this.subImage = subImage;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }
}
