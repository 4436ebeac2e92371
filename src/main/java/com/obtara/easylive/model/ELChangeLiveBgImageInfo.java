/*
 * Describes one background image choice: an int id and two image strings for large and small
 * sizes, bound by Gson to "bgimagediyid", "bigimg" and "smallimg". Because the keys come from
 * SerializedName, a Java field can be renamed safely, but changing an annotation value breaks the
 * JSON mapping.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ELChangeLiveBgImageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("bgimagediyid")
    private int    bgImageDiyId;
    @SerializedName("bigimg")
    private String bigImg;
    @SerializedName("smallimg")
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
