/*
 * Gson-mapped hot-recommend card holding an int duration, gift id and price, each read and written
 * through plain accessors.
 */
package com.obtara.easylive.model.live;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ELHotRecommendCard implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 8128621156332200755L;
    private int duration;
    /**
     * Only this field needs a renamed JSON key, giftid; duration and price bind to keys matching
     * their own names.
     */
    @SerializedName("giftid")
    private int giftId;
    private int price;

    public int getDuration() {
        return this.duration;
    }

    public int getGiftId() {
        return this.giftId;
    }

    public int getPrice() {
        return this.price;
    }

    public void setDuration(int duration2) {
        this.duration = duration2;
    }

    public void setGiftId(int giftId2) {
        this.giftId = giftId2;
    }

    public void setPrice(int price2) {
        this.price = price2;
    }
}
