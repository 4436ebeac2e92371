/*
 * Carries the live-cover part of the prepare config: a type, an integer cover id and the cover
 * image address. Gson maps coverid and coverurl onto the camel-case fields.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ELPrepareConfigCoverInfo implements Serializable {
    private static final long serialVersionUID = 1L;
	/* type		int
       coverid	int
       coverurl string
	   */

    private int type;
    /**
     * Without this annotation Gson would look for a key named coverId and leave the field at 0.
     */
    @SerializedName("coverid")
    private int coverId;
    @SerializedName("coverurl")
    private String coverUrl;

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
