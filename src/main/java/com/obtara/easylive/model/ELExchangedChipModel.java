/*
 * Bundles an animation string, an int category and a LiveGift, stored and returned through plain
 * getters and setters with no conversion or null checks.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class ELExchangedChipModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String animation;
    private int category;
    /**
     * The gift is held by reference: setGift stores the caller's LiveGift and getGift returns that
     * same object.
     */
    private LiveGift gift;

    public String getAnimation() {
        return animation;
    }

    public int getCategory() {
        return category;
    }

    public LiveGift getGift() {
        return gift;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setGift(LiveGift gift) {
        this.gift = gift;
    }
}
