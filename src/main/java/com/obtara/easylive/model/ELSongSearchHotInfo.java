/*
 * Describes one hot-search entry for songs: name, click count, highlight flag, label and redirect
 * address. Gson translates the snake-case or lower-case keys onto camel-case fields.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ELSongSearchHotInfo implements Serializable{
    private static final long serialVersionUID = 1L;

    /**
     * fromsug has no annotation, so the JSON key must be spelled exactly fromsug.
     */
    private  int fromsug;

    private String name;

    /**
     * The click count is a long, so large click_times totals do not overflow an int.
     */
    @SerializedName("click_times")
    private long clickTimes;

    /**
     * Kept as the server's int flag rather than a boolean.
     */
    @SerializedName("ishighlight")
    private int isHighlight;

    private int label;

    @SerializedName("redirecturl")
    private String redirectUrl;

    public long getClickTimes() {
        return clickTimes;
    }

    public int getFromsug() {
        return fromsug;
    }

    public int getIsHighlight() {
        return isHighlight;
    }

    public int getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setClickTimes(long clickTimes) {
        this.clickTimes = clickTimes;
    }

    public void setFromsug(int fromsug) {
        this.fromsug = fromsug;
    }

    public void setIsHighlight(int isHighlight) {
        this.isHighlight = isHighlight;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
