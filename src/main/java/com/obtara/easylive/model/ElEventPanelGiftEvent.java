/*
 * Event carrying a gift panel selection: a gift id plus flags stored as ints. The boolean
 * constructors convert true to 1 and false to 0.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class ElEventPanelGiftEvent implements Serializable {

    private static final long serialVersionUID = -1889643408690348303L;

    public ElEventPanelGiftEvent() {
    }

    public ElEventPanelGiftEvent(boolean isGameplayGift, int giftId) {
        this.isGameplayGift = isGameplayGift ? 1 : 0;
        this.giftId = giftId;
    }

    public ElEventPanelGiftEvent(boolean isGameplayGift, int giftId, boolean isSelectGift, int isOpenBag) {
        // Reuses the two-argument constructor so the gameplay flag and id are set the same way.
        this(isGameplayGift, giftId);
        this.isSelectGift = isSelectGift ? 1 : 0;
        // isOpenBag is stored as given, unlike the two boolean flags, which are converted.
        this.isOpenBag = isOpenBag;
    }

    private int isGameplayGift;
    private int giftId;
    private int isSelectGift;
    private int isOpenBag;

    public int getGiftId() {
        return giftId;
    }

    public boolean isGameplayGift() {
        return isGameplayGift == 1;
    }

    public void setGameplayGift(boolean gameplayGift) {
        isGameplayGift = gameplayGift ? 1 : 0;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setIsOpenBag(int isOpenBag) {
        this.isOpenBag = isOpenBag;
    }
}
