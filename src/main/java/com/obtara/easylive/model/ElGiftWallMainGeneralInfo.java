/*
 * Holds the summary block of the gift wall main page: three counts, a level background image URL
 * and a list of per-level entries, read and written only through plain getters and setters. It
 * sits inside ElGiftWallMainInfo as its generalInfo field. Because it is Serializable, the list it
 * holds and every ElGiftWallLevelInfo in it must also be serializable for a whole object to be
 * written.
 */
package com.obtara.easylive.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：	礼物榜主页通用礼物信息
 */

public class ElGiftWallMainGeneralInfo implements Serializable{

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed Java serialization id; changing it makes earlier serialized copies fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1075772302498268011L;

    private int allNum;
    private int brightNum;
    private int darkNum;
    private String levelBackgroundSkinUrl;
    private List<ElGiftWallLevelInfo> levelNumList;

    public int getAllNum() {
        return allNum;
    }

    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }

    public int getBrightNum() {
        return brightNum;
    }

    public void setBrightNum(int brightNum) {
        this.brightNum = brightNum;
    }

    public int getDarkNum() {
        return darkNum;
    }

    public void setDarkNum(int darkNum) {
        this.darkNum = darkNum;
    }

    public String getLevelBackgroundSkinUrl() {
        return levelBackgroundSkinUrl;
    }

    public void setLevelBackgroundSkinUrl(String levelBackgroundSkinUrl) {
        this.levelBackgroundSkinUrl = levelBackgroundSkinUrl;
    }

    public List<ElGiftWallLevelInfo> getLevelNumList() {
        return levelNumList;
    }

    public void setLevelNumList(List<ElGiftWallLevelInfo> levelNumList) {
        this.levelNumList = levelNumList;
    }
}
