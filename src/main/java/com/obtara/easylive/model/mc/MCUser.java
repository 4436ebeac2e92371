/*
 * Seat or user record in a multi-user room, filled by Gson from server JSON; mute, rs_level and
 * levelinfo map to renamed fields. Helpers derive flags from type and coins, read nested levels
 * with a fallback of 0, and create or reset placeholder seats whose nickname is the 1-based seat
 * number.
 */
package com.obtara.easylive.model.mc;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.model.LevelInfo;

import java.io.Serializable;

/**
 * 后台维护的用户信息
 */

public class MCUser implements Serializable {
    private static final long serialVersionUID = 765352073741272125L;
    public int userid;
    public String nickname;
    public String headphoto;
    public int position;  //位置
    public int score;
    public int type;
    public int status;
    public String nickname_blob;
    @SerializedName("mute")
    public int muteStatus;
    public int gender;
    public int coins;
    @SerializedName("rs_level")
    public int relationshipLevel; //交往等级
    @SerializedName("levelinfo")
    public LevelInfo levelinfo;
    public int pkwinstreak; //连胜
    public int heartbeatvalue;

    /**
     * Picked as a gift recipient in the audio-party target list.
     */
    private boolean selected;

    /**
     * selected is local state with no serialized name mapping set here; it is changed only through
     * setSelected.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public MCUser() {
    }

    public MCUser(int userid, String nickname, String headphoto, int position) {
        this.userid = userid;
        this.nickname = nickname;
        this.headphoto = headphoto;
        this.position = position;
    }

    /**
     * Only type 1 counts; every other value, including the default 0, returns false.
     */
    public boolean isAudioLianMai() {
        return type == 1;
    }

    public boolean isConsumedCoinsForAnchor() {
        return coins > 0;
    }

    /**
     * Returns 0 when levelinfo or its anchor level is null. The user and PK level getters below
     * use the same fallback.
     */
    public int getAnchorLevel() {
        return levelinfo != null && levelinfo.getAnchorlevel() != null ?
                levelinfo.getAnchorlevel().getLevel() : 0;
    }

    public int getUserLevel() {
        return levelinfo != null && levelinfo.getUserlevel() != null ?
                levelinfo.getUserlevel().getLevel() : 0;
    }

    public int getPKLevel() {
        return levelinfo != null && levelinfo.getPklevel() != null ?
                levelinfo.getPklevel().getLevel() : 0;
    }

    /**
     * 语音直播，创建一个虚拟用户
     */
    public static MCUser newAudioGuest(int position) {
        // Only position and nickname are set. For position 0 the nickname is "1号麦"; the userid
        // stays 0 like an empty seat.
        MCUser user = new MCUser();
        user.position = position;
        user.nickname = (position + 1) + "号麦";
        return user;
    }

    /**
     * 重置为指定位置的空麦位
     */
    public void resetToEmptyAudioGuest(int id) {
        // Clears userid, mute and status and renames the seat from id, as in newAudioGuest.
        // headphoto, score, coins, levelinfo and the other fields keep their old values.
        this.userid = 0;
        this.muteStatus = 0;
        this.position = id;
        this.nickname = (id + 1) + "号麦";
        this.status = 0;
    }
}
