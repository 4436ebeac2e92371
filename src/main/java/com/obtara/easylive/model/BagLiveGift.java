/*
 * A LiveGift from a user's bag that adds expiry, a hint flag, a start time, a popularity
 * increment, a count, an owner and a bag gift id. equals, hashCode and hasSameId define identity
 * differently. equals needs the same class, inherited id, bag gift id, count and name, while
 * hasSameId needs only another BagLiveGift with the same bag gift id.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class BagLiveGift extends LiveGift implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     *     支持64位，在使用的部分，不要使用 int 强转，会数据溢出。
     *
     */
    private long expiretime;
    private int ishint;  //是否提示
    private String begintime;
    private int incrpopular;
    private int giftnum;
    private int userid;
    private int baggiftid;

    public int getIshint() {
        return ishint;
    }
    public void setIshint(int ishint) {
        this.ishint = ishint;
    }
    public int getBaggiftid() {
        return baggiftid;
    }
    public void setBaggiftid(int baggiftid) {
        this.baggiftid = baggiftid;
    }

    public long getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(long expiretime) {
        this.expiretime = expiretime;
    }

    public int getIncrpopular() {
        return incrpopular;
    }
    public void setIncrpopular(int incrpopular) {
        this.incrpopular = incrpopular;
    }
    public String getBegintime() {
        return begintime;
    }
    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }
    public int getGiftnum() {
        return giftnum;
    }
    public void setGiftnum(int giftnum) {
        this.giftnum = giftnum;
    }
    public int getUserid() {
        return userid;
    }
    public void setUserid(int userid) {
        this.userid = userid;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BagLiveGift that = (BagLiveGift) o;
        return that.id == id
                && that.baggiftid == baggiftid
                && that.giftnum == giftnum
                && that.getName().equals(getName());

    }

    /**
     * Uses only fields that equals compares, so equal gifts share a hash; baggiftid 3, id 5 and
     * giftnum 2 give 3×10+5+2 = 37.
     */
    @Override
    public int hashCode() {
        return baggiftid * 10 + id + giftnum;
    }

    @Override
    public boolean hasSameId(LiveGift liveGift) {
        // Count and name are ignored, so two stacks of the same bag gift match here even when
        // equals says they differ.
        if(liveGift != null && (liveGift instanceof BagLiveGift) && ((BagLiveGift) liveGift).baggiftid == baggiftid){
            return true;
        }
        return  false;
    }
}
