/*
 * One cover image entry with a numeric id, an image address and a type, read from the keys
 * coverid, coverurl and type.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveCoverInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("coverid")
    private int coverId;
    @SerializedName("coverurl")
    private String coverUrl;
    /**
     * Kept as a bare int; this class defines no named values for it.
     */
    private int type;

    public int getCoverId() {
        return coverId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }


    public int getType() {
        return type;
    }

    public void setCoverId(int coverId) {
        this.coverId = coverId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}
