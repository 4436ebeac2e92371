/*
 * Share details that Gson fills from JSON by the listed keys. Each field stays null when its key
 * is absent.
 */
package com.obtara.easylive.special.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 分享信息
 */
public class WebShareEntity implements Serializable {
    @SerializedName("shorturl")
    public String shorturl;
    @SerializedName("shorturl2")
    public String shorturl2;
    @SerializedName("icon")
    public String icon;
    @SerializedName("pic")
    public String pic;
    @SerializedName("cbItemIcon")
    public String cbItemIcon;
    @SerializedName("content")
    public String content;
}
