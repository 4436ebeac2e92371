/*
 * Carries the figures of a hot-recommend period as Gson reads them: start and end times, an entry
 * count and an exposure value. ELHotRecommendMsg nests it as its payload, and plain getters and
 * setters expose each value.
 */
package com.obtara.easylive.model.live;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ELHotRecommendInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -9215751197638248992L;
    /**
     * JSON keys differ from field names here: end_time and start_time feed the two time fields,
     * and num feeds enterRoomNum.
     */
    @SerializedName("end_time")
    private int endHotTime;
    @SerializedName("num")
    private int enterRoomNum;
    private int exposure;
    @SerializedName("start_time")
    private int startHotTime;

    public int getEndHotTime() {
        return this.endHotTime;
    }

    public int getEnterRoomNum() {
        return this.enterRoomNum;
    }

    public int getExposure() {
        return this.exposure;
    }

    public int getStartHotTime() {
        return this.startHotTime;
    }

    public void setEndHotTime(int endHotTime2) {
        this.endHotTime = endHotTime2;
    }

    public void setEnterRoomNum(int enterRoomNum2) {
        this.enterRoomNum = enterRoomNum2;
    }

    public void setExposure(int exposure2) {
        this.exposure = exposure2;
    }

    public void setStartHotTime(int startHotTime2) {
        this.startHotTime = startHotTime2;
    }
}
