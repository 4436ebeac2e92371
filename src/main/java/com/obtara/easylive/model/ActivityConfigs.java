/*
 * Gson-mapped activity configuration holding the forced-live room, check-in, newcomer and new-user
 * gift data, a red-dot flag, teen-mode switches and static resources. Fields without
 * SerializedName, such as forcelive, checkin and showreddot, are read from keys matching their own
 * names. The two teen-mode ints are exposed as booleans.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityConfigs implements Serializable {
    private static final long serialVersionUID = 1L;

    private ForceliveEntity forcelive;//强推房间

    private CheckIn checkin;// 签到活动

    @SerializedName("newcomer")
    public NewComer newComer;   // 新手任务黄点

    @SerializedName("newusergiftinfo")
    public NewUserGiftInfo newUserGiftInfo; // 新人任务黄点

    private boolean showreddot;

    @SerializedName("isteenmodeenabled")
    public int isteenmodeenabled;   //青少年模式开关

    @SerializedName("enableteenmode")
    public int enableteenmode;       //青少年模式引导开关

    @SerializedName("static_resources")
    public ELStaticResources staticResources;

    /**
     * True only when the value is exactly 1; 0, 2 or a missing key, which leaves 0, all give
     * false.
     */
    public boolean enableteenmode() {
        return enableteenmode == 1;
    }

    public CheckIn getCheckin() {
        return checkin;
    }

    public ForceliveEntity getForcelive() {
        return forcelive;
    }

    public NewUserGiftInfo getNewUserGiftInfo() {
        return newUserGiftInfo;
    }

    public boolean isShowreddot() {
        return showreddot;
    }

    /**
     * Same rule as enableteenmode(): only the value 1 counts as enabled.
     */
    public boolean isteenmodeenabled() {
        return isteenmodeenabled == 1;
    }

    public void setCheckin(CheckIn checkin) {
        this.checkin = checkin;
    }

    public void setForcelive(ForceliveEntity forcelive) {
        this.forcelive = forcelive;
    }

    public void setShowreddot(boolean showreddot) {
        this.showreddot = showreddot;
    }

}
