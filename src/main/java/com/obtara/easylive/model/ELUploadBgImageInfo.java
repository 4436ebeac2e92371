/*
 * Describes a background image after upload: a numeric id, type and status, plus small and large
 * image addresses taken from the smallimg and bigimg keys.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ELUploadBgImageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Id and status are ints here, while the config background entry stores them as strings, so
     * values cannot move between the two without conversion.
     */
    private int id;

    private int type;//图片类型

    private int status;

    @SerializedName("smallimg")
    private String smallImg;

    @SerializedName("bigimg")
    private String bigImg;

    public String getBigImg() {
        return bigImg;
    }

    public int getId() {
        return id;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
