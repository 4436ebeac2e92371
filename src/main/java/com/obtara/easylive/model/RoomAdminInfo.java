/*
 * Maps a JSON object with a list of SimpleUserInfo under the list key and an int under maxNum, on
 * top of BaseSimpleUserInfo. maxNum is read independently of the list, and nothing here caps the
 * list at that size.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.special.model.BaseSimpleUserInfo;

import java.io.Serializable;
import java.util.List;

public class RoomAdminInfo extends BaseSimpleUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("list")
    private List<SimpleUserInfo> list;


    @SerializedName("maxNum")
    private int maxNum;


    public List<SimpleUserInfo> getList() {
        return list;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setList(List<SimpleUserInfo> list) {
        this.list = list;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }
}
