/*
 * Carries share content as Gson reads it: title, description, two link fields and an item icon,
 * each bound to its JSON key.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareWord implements Serializable {

    @SerializedName("url")
    public String url;
    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
    @SerializedName("url2")
    public String url2;
    @SerializedName("cbItemIcon")
    public String cbItemIcon;

}
