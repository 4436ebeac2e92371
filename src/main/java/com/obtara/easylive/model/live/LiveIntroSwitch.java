/*
 * Gson-mapped, read-only intro switch: the JSON keys onoff and introduce fill onOff and introduce,
 * which only getters expose.
 */
package com.obtara.easylive.model.live;

import com.google.gson.annotations.SerializedName;

public class LiveIntroSwitch {

    @SerializedName("onoff")
    private int onOff;
    @SerializedName("introduce")
    private String introduce;

    public int getOnOff() {
        return onOff;
    }

    public String getIntroduce() {
        return introduce;
    }
}
