/*
 * Holds one background-wall image entry from the prepare-config response. Gson maps the lower-case
 * JSON keys smallimg and bigimg onto camel-case fields, and callers read them through plain
 * getters and setters.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ELPrepareConfigBgInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /*Type		int
      Status	string
      Id		string
      smallimg	string
      bigimg	string*/

    private int type;
    /**
     * Status and id arrive as strings here, while the uploaded-image model stores the same ideas
     * as ints.
     */
    private String status, id;
    @SerializedName("smallimg")
    private String smallImg;
    @SerializedName("bigimg")
    private String bigImg;

    public String getBigImg() {
        return bigImg;
    }

    public String getId() {
        return id;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public String getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
