/*
 * Holds one row of a PK contribution list: the giver's id, avatar, name and coin count, plus a
 * level object that Gson fills under the key levelinfo. The int level getters read that object and
 * return 0 when it or the requested entry is missing.
 */
package com.obtara.easylive.live.pk;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.model.LevelInfo;

import java.io.Serializable;

/**
 * pk贡献榜数据
 *
 */
public class PKContributionListInfo implements Serializable {
    /** 用户id */
    private int userid;
    /** 用户头像 */
    private String headphoto;
    /** 用户昵称 */
    private String nickname;
    /** 用户menber等级 level值 */
    private String level;
    /** 贡献鹿币数 */
    private String costcoins;
    /** 用户等级信息 */
    @SerializedName("levelinfo")
    public LevelInfo levelinfo;

    public PKContributionListInfo(int userid, String headphoto, String nickname, String userlevel, String costcoins) {
        this.userid = userid;
        this.headphoto = headphoto;
        this.nickname = nickname;
        this.level = userlevel;
        this.costcoins = costcoins;
    }

    public int getAnchorLevel() {
        return levelinfo != null && levelinfo.getAnchorlevel() != null ? levelinfo.getAnchorlevel().getLevel() : 0;
    }

    public String getCostCoins() {
        return costcoins;
    }

    public String getHeadPhoto() {
        return headphoto;
    }

    /**
     * Returns the level string passed to the constructor; the int level getters read levelinfo
     * instead.
     */
    public String getLevel() {
        return level;
    }

    public String getNickname() {
        // Truncation overwrites the field, so later calls return the short form. For example,
        // "abcdefg" becomes "abcd...", and a second call finds length 7 and builds the same
        // "abcd..." again.
        if (nickname.length() > 4) {
            nickname = nickname.substring(0, 4) + "...";
        }
        return nickname;
    }

    public int getPKLevel() {
        return levelinfo != null && levelinfo.getPklevel() != null ? levelinfo.getPklevel().getLevel() : 0;
    }

    public int getUserId() {
        return userid;
    }

    public int getUserLevel() {
        return levelinfo != null && levelinfo.getUserlevel() != null ? levelinfo.getUserlevel().getLevel() : 0;
    }
}
