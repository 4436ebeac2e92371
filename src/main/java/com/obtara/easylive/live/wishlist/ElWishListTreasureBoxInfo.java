/*
 * Holds the data for one wish-list treasure box and is Serializable, so it can travel inside
 * Bundle arguments. Gson fills it from JSON, and the SerializedName keys (icon, bigIcon,
 * countdown, robTime) differ from the field names. The class has only plain getters and setters.
 */
package com.obtara.easylive.live.wishlist;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 心愿值宝箱信息bean
 */

public class ElWishListTreasureBoxInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The id is fixed so Java serialization does not compute one from the class shape, which would
     * reject data that was serialized before a field change.
     */
    private static final long serialVersionUID = -5026681054648364379L;

    private String boxId; // 宝箱id
    @SerializedName("icon")
    private String boxSmallIcon; // 宝箱小图片
    @SerializedName("bigIcon")
    private String boxBigIcon; // 宝箱大图片
    @SerializedName("countdown")
    private int countdownDuration; // 宝箱倒计时
    /**
     * The rob dialog reads a getter of this name from its box info and treats 0 there as 20
     * seconds.
     */
    @SerializedName("robTime")
    private int robCountdownDuration; //宝箱抢夺时间

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public String getBoxSmallIcon() {
        return boxSmallIcon;
    }

    public void setBoxSmallIcon(String boxSmallIcon) {
        this.boxSmallIcon = boxSmallIcon;
    }

    public String getBoxBigIcon() {
        return boxBigIcon;
    }

    public void setBoxBigIcon(String boxBigIcon) {
        this.boxBigIcon = boxBigIcon;
    }

    public int getCountdownDuration() {
        return countdownDuration;
    }

    public void setCountdownDuration(int countdownDuration) {
        this.countdownDuration = countdownDuration;
    }

    public int getRobCountdownDuration() {
        return robCountdownDuration;
    }

    public void setRobCountdownDuration(int robCountdownDuration) {
        this.robCountdownDuration = robCountdownDuration;
    }
}
