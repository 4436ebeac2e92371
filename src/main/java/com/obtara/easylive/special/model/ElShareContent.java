/*
 * Gson-mapped share payload: each public field is a string bound to the JSON key named in its
 * @SerializedName.
 */
package com.obtara.easylive.special.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ElShareContent implements Serializable{
    @SerializedName("title")
    public String title; // 分享标题
    @SerializedName("content")
    public String content; // 分享内容
    /**
     * The image, thumbnail and target URLs are kept as raw strings, and nothing here checks their
     * format.
     */
    @SerializedName("imageurl")
    public String imageurl;
    @SerializedName("thumburl")
    public String thumburl;
    @SerializedName("targeturl")
    public String targeturl;
    @SerializedName("statsevent")
    public String statsevent;
    @SerializedName("weibocontent")
    public String weibocontent;
}
