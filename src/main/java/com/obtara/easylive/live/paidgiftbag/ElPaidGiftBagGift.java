package com.obtara.easylive.live.paidgiftbag;

import java.io.Serializable;

/**
 * One item of a paid gift bag: a gift (type 0, num of them) or a prop (valid for day days).
 */
public class ElPaidGiftBagGift implements Serializable {
    private int type;
    private String name;
    private String imgUrl;
    private int coins;
    private int num;
    private int day;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getCoins() {
        return coins;
    }

    public int getNum() {
        return num;
    }

    public int getDay() {
        return day;
    }
}
