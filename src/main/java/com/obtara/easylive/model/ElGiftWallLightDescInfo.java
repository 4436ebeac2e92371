/*
 * Bundles the detail data for one gift wall gift: its ElGiftWallLightInfo, a list of
 * ElGiftWallLightRankInfo entries kept in the order received, and card and skin image URLs.
 */
package com.obtara.easylive.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class ElGiftWallLightDescInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = -5364148396986304792L;

    private ElGiftWallLightInfo giftInfo;
    private List<ElGiftWallLightRankInfo> rank;
    private String cardUrl;
    private String skinUrl;

    public String getCardUrl() {
        return cardUrl;
    }

    public ElGiftWallLightInfo getGiftInfo() {
        return giftInfo;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object; it
     * is null until set.
     */
    public List<ElGiftWallLightRankInfo> getRank() {
        return rank;
    }

    public String getSkinUrl() {
        return skinUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public void setGiftInfo(ElGiftWallLightInfo giftInfo) {
        this.giftInfo = giftInfo;
    }

    public void setRank(List<ElGiftWallLightRankInfo> rank) {
        this.rank = rank;
    }

    public void setSkinUrl(String skinUrl) {
        this.skinUrl = skinUrl;
    }
}
