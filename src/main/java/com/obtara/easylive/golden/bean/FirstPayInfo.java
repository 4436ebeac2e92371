/*
 * Gson-mapped holder for the first-recharge block of the price response: an integer flag, a link
 * and a text, exposed only through getters.
 */
package com.obtara.easylive.golden.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FirstPayInfo implements Serializable {

    @SerializedName("isShowGiftIcon")
    private int isShowGiftIcon;
    @SerializedName("link")
    private String link;
    @SerializedName("text")
    private String text;

    public int getIsShowGiftIcon() {
        return isShowGiftIcon;
    }

    public String getLink() {
        return link;
    }

    public String getText() {
        return text;
    }
}
