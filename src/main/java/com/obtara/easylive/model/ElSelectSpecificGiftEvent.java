/*
 * Describes a choice of one gift by id, with a flag marking it as a gameplay gift. The flag is
 * stored as 1 or 0 and exposed only as a boolean through the constructor, getter and setter.
 */
package com.obtara.easylive.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ElSelectSpecificGiftEvent implements Serializable{

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -6356185365061455621L;

    private int isGameplayGift; //是否为游戏礼物
    private int giftId;        // 礼物id

    /**
     * Leaves the flag at 0, which reads as not a gameplay gift, and giftId at 0 until the setters
     * run.
     */
    public ElSelectSpecificGiftEvent() {  }

    public ElSelectSpecificGiftEvent(boolean isGameplayGift, int giftId) {
        this.isGameplayGift = isGameplayGift ? 1 : 0;
        this.giftId = giftId;
    }

    public boolean isGameplayGift() {
        return isGameplayGift == 1;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGameplayGift(boolean gameplayGift) {
        isGameplayGift = gameplayGift ? 1 : 0;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }
}
