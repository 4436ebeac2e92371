/*
 * Pairs a list of new-user gift entries with a day string, filled from the keys list and day. The
 * fields are public and also have accessors, so both routes change the same state; list is null
 * until set.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewUserGiftInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("list")
    public List<NewUserGiftInfoListItem> list;
    public String day;

    public String getDay() {
        return day;
    }

    public List<NewUserGiftInfoListItem> getList() {
        return list;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setList(List<NewUserGiftInfoListItem> list) {
        this.list = list;
    }

}
