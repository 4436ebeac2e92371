/*
 * Mutable serializable record of a mission's image, name, description and finish count. The
 * strings stay null and the count stays 0 until set.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * A fan club mission of the anchor's popup.
 */
public class ClubFansMissionInfo implements Serializable {
    private String img;
    private String name;
    private String desc;
    /**
     * A plain int with no bounds check, so any value passed to the setter is stored, negatives
     * included.
     */
    private int finishNum;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }
}
