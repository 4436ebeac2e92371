/*
 * Payment option holding a coin count, display text and a first-deposit flag read from JSON key
 * firstbloodaward.
 */
package com.obtara.easylive.special.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int coins;
    private String text;
    @SerializedName(value = "firstbloodaward")
    private int firstDepositAward; // 是否是首充，1是

    public int getCoins() {
        return coins;
    }

    public String getText() {
        return text;
    }

    /**
     * True only when the raw value is exactly 1. A value of 0 or 2, or a missing key (default 0),
     * gives false.
     */
    public boolean isFirstDepositAward() {
        return firstDepositAward == 1;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }
}
