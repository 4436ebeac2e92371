/*
 * Describes one reward item: an amount, a gift id, image and name, and a quantifier string. Gson
 * maps the gift fields from "giftid", "giftimage" and "giftname", while amount and quantifier bind
 * under their own names. Every field has a plain getter and setter with no checks.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ELEggMissionAward implements Serializable {

    private static final long serialVersionUID = -2929652005612645351L;
    /**
     * A missing key leaves an int at 0 and a string null, so a reward with giftId 0 cannot be told
     * apart from one whose id was absent.
     */
    private int    amount;
    @SerializedName("giftid")
    private int    giftId;
    @SerializedName("giftimage")
    private String giftImage;
    @SerializedName("giftname")
    private String giftName;
    private String quantifier;

    public int getAmount() {
        return amount;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getQuantifier() {
        return quantifier;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setQuantifier(String quantifier) {
        this.quantifier = quantifier;
    }
}
