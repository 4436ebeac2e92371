/*
 * Serializable reward holding an image url, a name and an int quantity.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * A reward of a viewer task.
 */
public class ElReceiveRewardModel implements Serializable {
    private String imgUrl;
    private String name;
    /**
     * A plain int quantity, 0 until set, with no check against negatives.
     */
    private int num;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
