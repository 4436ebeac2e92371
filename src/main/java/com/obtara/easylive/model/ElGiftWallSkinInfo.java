/*
 * Describes one skin entry with an id, a name, an expiry value, three image URLs and a wearing
 * flag, and appears in the list of ElGiftWallSkinPageInfo. The wearing flag is stored as an int
 * but read back as a boolean, so callers set a number and test a condition.
 */
package com.obtara.easylive.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 描述：	礼物榜皮肤信息
 */

public class ElGiftWallSkinInfo implements Serializable{

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -3403863794815382312L;

    /**
     * Raw flag as received; only the value 1 counts as wearing.
     */
    private int isWearing;
    private int skinId;
    /**
     * Kept as a long with no unit or conversion applied here.
     */
    private long expire;
    private String skinName;
    private String bigSkinUrl;
    private String skinUrl;
    private String levelBackgroundSkinUrl;

    public String getBigSkinUrl() {
        return bigSkinUrl;
    }

    public void setBigSkinUrl(String bigSkinUrl) {
        this.bigSkinUrl = bigSkinUrl;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public String getLevelBackgroundSkinUrl() {
        return levelBackgroundSkinUrl;
    }

    public void setLevelBackgroundSkinUrl(String levelBackgroundSkinUrl) {
        this.levelBackgroundSkinUrl = levelBackgroundSkinUrl;
    }

    public int getSkinId() {
        return skinId;
    }

    public void setSkinId(int skinId) {
        this.skinId = skinId;
    }

    public String getSkinName() {
        return skinName;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }

    public String getSkinUrl() {
        return skinUrl;
    }

    public void setSkinUrl(String skinUrl) {
        this.skinUrl = skinUrl;
    }

    /**
     * Maps the int flag to a boolean: setIsWearing(1) makes this true, while 0, 2 or -1 all make
     * it false.
     */
    public boolean isWearing() {
        return isWearing == 1;
    }

    public void setIsWearing(int isWearing) {
        this.isWearing = isWearing;
    }
}
