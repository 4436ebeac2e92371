/*
 * Carries one page of ElGiftWallLightInfo entries with a count and a skin URL, apart from the
 * main-page wrapper ElGiftWallNotLightInfos that uses the same element type.
 */
package com.obtara.easylive.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：	未点亮礼物列表信息
 */

public class ElGiftWallNotLightPageInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -2057159224083363838L;

    private List<ElGiftWallLightInfo> giftList;
    /**
     * Set on its own; nothing here keeps it equal to giftList.size().
     */
    private int num;
    private String skinUrl;

    public List<ElGiftWallLightInfo> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<ElGiftWallLightInfo> giftList) {
        this.giftList = giftList;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getSkinUrl() {
        return skinUrl;
    }

    public void setSkinUrl(String skinUrl) {
        this.skinUrl = skinUrl;
    }
}
