/*
 * Read-only Gson model for a headline contest: a chief flag, a list of anchor and contributor
 * pairs, and a self entry, filled from the keys "ischief", "list" and "self". There are no
 * setters, so values arrive only through deserialization, and any missing key leaves its field at
 * 0 or null.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ContendHeadlineInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("ischief")
    private int isChief;
    @SerializedName("list")
    private ArrayList<ContendHeadlineListInfo> list;
    @SerializedName("self")
    private ContendHeadlineUserInfo self;

    public int getIsChief() {
        return isChief;
    }

    public ArrayList<ContendHeadlineListInfo> getList() {
        return list;
    }

    public ContendHeadlineUserInfo getSelf() {
        return self;
    }

}
