/*
 * One contributor row: photo, nickname, PK number, user id, fan club info and level info. Only
 * levelinfo carries an explicit JSON name; the other fields map by their own names.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ELPKContributionItemInfo implements Serializable {

    private static final long serialVersionUID = 3621761740410159590L;

    private String headphoto;
    private String nickname;
    /**
     * Stays 0 when the source omits it.
     */
    private int pkNum;
    private int userid;
    private ELFansInfo fansInfo;
    /**
     * Public as well as exposed through a getter and setter, so code can change it directly; the
     * annotation repeats the field name.
     */
    @SerializedName("levelinfo")
    public LevelInfo levelinfo;


    public ELFansInfo getFansInfo() {
        return fansInfo;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public LevelInfo getLevelinfo() {
        return levelinfo;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPkNum() {
        return pkNum;
    }

    public int getUserid() {
        return userid;
    }

    public void setFansInfo(ELFansInfo fansInfo) {
        this.fansInfo = fansInfo;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public void setLevelinfo(LevelInfo levelinfo) {
        this.levelinfo = levelinfo;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPkNum(int pkNum) {
        this.pkNum = pkNum;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

}
