/*
 * Gson-mapped list of recommended live rooms, read from the "sessioninfos" JSON key. It is
 * Serializable so it can be passed within the app.
 */
package com.obtara.easylive.special.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.model.SessionInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 简介： 精彩直播推荐的room列表
 */

public class RecommendModel implements Serializable {

    /**
     * A fixed version id keeps serialized copies readable while the fields are unchanged.
     */
    public static final long serialVersionUID = 1L;

    @SerializedName("sessioninfos")
    ArrayList<SessionInfo> mroomInfoList;

    public ArrayList<SessionInfo> getMroomInfoList() {
        // Returns null when the JSON had no "sessioninfos" key.
        return mroomInfoList;
    }

    public void setMroomInfoList(ArrayList<SessionInfo> roomInfoList) {
        this.mroomInfoList = roomInfoList;
    }
}
