/*
 * Describes a gift box icon by id, image URL and a start and end time. Each field is bound to its
 * JSON key by @SerializedName, so the Java names can differ from the keys.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ElGiftBoxConfigIcon implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 6053245022925065987L;

    /**
     * start_time and end_time are stored as received with no ordering check, and an absent key
     * leaves 0.
     */
    @SerializedName("end_time")
    private long end_time;

    @SerializedName("start_time")
    private long start_time;

    @SerializedName("icon_url")
    private String icon_url;

    @SerializedName("iconid")
    private String iconId;

    public long getEnd_time() {
        return end_time;
    }
    public String getIconId() {
        return iconId;
    }
    public String getIcon_url() {
        return icon_url;
    }
    public long getStart_time() {
        return start_time;
    }
    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }
    public void setIconId(String iconId) {
        this.iconId = iconId;
    }
    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }
    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }
}
