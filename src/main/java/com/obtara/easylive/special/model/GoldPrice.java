/*
 * Gson-mapped price option whose money, display string, coin amount and text come from the named
 * JSON keys. It also holds a local isClicked flag and has a copy constructor.
 */
package com.obtara.easylive.special.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoldPrice implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName(value = "money")
    private int money;
    @SerializedName(value = "money_showtip")
    private String moneyWithUnit;
    /**
     * coins is a long while money is an int, so large coin amounts do not overflow here.
     */
    @SerializedName(value = "goldcoin")
    private long coins;
    @SerializedName(value = "text")
    private String text;

    private boolean isClicked;

    public long getCoins() {
        return coins;
    }

    public int getMoney() {
        return money;
    }

    public String getMoneyWithUnit() {
        return moneyWithUnit;
    }

    public String getText() {
        return text;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public void setCoins(long coins) {
        this.coins = coins;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setMoneyWithUnit(String moneyWithUnit) {
        this.moneyWithUnit = moneyWithUnit;
    }

    public void setText(String text) {
        this.text = text;
    }

    // 复制一份对象
    public GoldPrice(GoldPrice original) {
        // Copies every field, isClicked included, so the copy's selection can change without
        // touching the original. The String fields share the same immutable instances.
        this.money = original.money;
        this.moneyWithUnit = original.moneyWithUnit;
        this.coins = original.coins;
        this.text = original.text;
        this.isClicked = original.isClicked;
    }

    /**
     * Leaves every field at its default (0, null, false); Gson can build instances through this
     * constructor.
     */
    public GoldPrice() {
    }
}
