/*
 * Carries a profile gift wall summary: a total count, a lit count and a photo URL, with plain
 * accessors and no derived values.
 */
package com.obtara.easylive.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 描述：	个人礼物墙信息
 */

public class ElProfileGiftWallInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 9067403862375978247L;

    private int allNum;
    /**
     * Set independently of allNum and not checked against it, so a caller computing a ratio must
     * guard against allNum being zero.
     */
    private int brightNum;
    private String giftPhotoUrl;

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

    public String getGiftPhotoUrl() {
        return giftPhotoUrl;
    }

    public void setGiftPhotoUrl(String giftPhotoUrl) {
        this.giftPhotoUrl = giftPhotoUrl;
    }
}
