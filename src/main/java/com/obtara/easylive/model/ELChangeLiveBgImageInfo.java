package com.obtara.easylive.model;

import com.google.gson.s.c_2;

import java.io.Serializable;

/**
 * One background image option, with an id and big and small image strings.
 */
public class ELChangeLiveBgImageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @c_2("bgimagediyid")
    private int    bgImageDiyId;
    @c_2("bigimg")
    private String bigImg;
    @c_2("smallimg")
    private String smallImg;

    public int getBgImageDiyId() {
        return bgImageDiyId;
    }

    public String getBigImg() {
        return bigImg;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public void setBgImageDiyId(int bgImageDiyId) {
        this.bgImageDiyId = bgImageDiyId;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }
}
