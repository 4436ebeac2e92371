/*
 * Gson-mapped audio room data holding only the host introduction text from the introduce key.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AudioLiveRoomInfo implements Serializable {
    @SerializedName("introduce")
    public String introduce;// 主持人详情
}
