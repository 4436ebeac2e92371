/*
 * Serializable data holder that extends LiveGift with bag-specific count, timing, popularity and
 * profit fields, exposing each through a plain getter and setter with no validation or derived
 * values.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * 新背包礼物实体
 */

public class NewBagLiveGift extends LiveGift implements Serializable {
    /**
     * Fixed version id keeps serialized copies readable while the field layout stays compatible;
     * inherited LiveGift fields are written only if LiveGift is itself Serializable.
     */
    private static final long serialVersionUID = 1L;
    private int newbaggiftid;
    private int giftnum;
    /**
     * Held as a long while begintime is text; nothing here converts or compares the two.
     */
    private long expiretime;
    private String begintime;
    private int incrpopular;
    private String profit;

    public int getGiftnum() {
        return giftnum;
    }

    /**
     * Stores the value unchecked, so zero or negative counts are accepted.
     */
    public void setGiftnum(int giftnum) {
        this.giftnum = giftnum;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public int getIncrpopular() {
        return incrpopular;
    }

    public void setIncrpopular(int incrpopular) {
        this.incrpopular = incrpopular;
    }

    public long getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(long expiretime) {
        this.expiretime = expiretime;
    }

    public int getNewbaggiftid() {
        return newbaggiftid;
    }

    public void setNewbaggiftid(int newbaggiftid) {
        this.newbaggiftid = newbaggiftid;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }
}
