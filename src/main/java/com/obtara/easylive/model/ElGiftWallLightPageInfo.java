/*
 * Holds one page of the gift wall: the gifts as ElGiftWallLightInfo entries, a skin image URL, and
 * two totals, allNum and brightNum.
 */
package com.obtara.easylive.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class ElGiftWallLightPageInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 2845201703908279511L;

    /**
     * The totals are stored as received; nothing here checks that brightNum is at most allNum or
     * that either one matches the size of giftList.
     */
    private int allNum;
    private int brightNum;
    private List<ElGiftWallLightInfo> giftList;
    private String skinUrl;

    public int getAllNum() {
        return allNum;
    }

    public int getBrightNum() {
        return brightNum;
    }

    public List<ElGiftWallLightInfo> getGiftList() {
        return giftList;
    }

    public String getSkinUrl() {
        return skinUrl;
    }

    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }

    public void setBrightNum(int brightNum) {
        this.brightNum = brightNum;
    }

    public void setGiftList(List<ElGiftWallLightInfo> giftList) {
        this.giftList = giftList;
    }

    public void setSkinUrl(String skinUrl) {
        this.skinUrl = skinUrl;
    }
}
