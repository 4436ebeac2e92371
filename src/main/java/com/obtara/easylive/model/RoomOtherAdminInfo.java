/*
 * Maps a JSON object holding a list of RoomOtherUserInfo entries and an int start value, on top of
 * BaseSimpleUserInfo. start is only stored; nothing here uses it to select entries from the list.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.special.model.BaseSimpleUserInfo;

import java.io.Serializable;
import java.util.List;

public class RoomOtherAdminInfo extends BaseSimpleUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("list")
    private List<RoomOtherUserInfo> list;

    @SerializedName("start")
    private int start;

    public List<RoomOtherUserInfo> getList() {
        return list;
    }

    public int getStart() {
        return start;
    }

    public void setList(List<RoomOtherUserInfo> list) {
        this.list = list;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
