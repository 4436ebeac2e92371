/*
 * Models a gift message in the live room, extending LiveMessage with gift id, name, image, amounts
 * and combo fields that Gson fills from their JSON keys. Helper checks read the raw values:
 * isdrawgift and isShowAngel test for 1, isEggGift and isNormalEggGift compare the parsed gift id
 * with fixed ids, and isPropGift checks the inherited show type range. isSameCombo decides whether
 * an incoming gift continues this one's combo.
 */
package com.obtara.easylive.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.utils.ParseUtils;

import java.util.List;

public class EasyLiveMessageGift extends LiveMessage {
    private static final long serialVersionUID = 2627385471810873786L;
    @SerializedName("amount")
    public int amount;
    @SerializedName("anchorangelnum")
    public int anchorangelnum;
    @SerializedName("gift_image")
    public String gift_image;
    @SerializedName("giftid")
    public String giftid;
    @SerializedName("giftname")
    public String giftname;
    @SerializedName("incrpopular")
    public int incrPopular;
    @SerializedName("iscombo")
    public int iscombo;
    /**
     * isshow is private while most gift fields are public, so read it through getIsshow.
     */
    @SerializedName("isshow")
    private int isshow;
    //是否要绘画赠送的礼物
    @SerializedName("isdrawgift")
    public int isdrawgift;
    //1 需要绘制
    public boolean isdrawgift() {
        // Any value other than 1, including 0 or an absent key, counts as no drawing.
        return isdrawgift == 1;
    }

    @SerializedName("newcomboamount")
    public int newcomboamount;
    /**
     * The field is spelled quanlifier but read from the JSON key quantifier, and its getter and
     * setter use the field's spelling.
     */
    @SerializedName("quantifier")
    public String quanlifier;
    private long receivetime;
    private String barragecontent;
    private int barragestatus;
    private List<BaseUserInfo> liverlist;
    /**
     * The rank display strings start empty rather than null when the object is built with new.
     */
    public String showrankcontent = "";
    public String showrankurl = "";
    public String showrankurl_cb = "";
    private String mp4url;
    private String parentLuckyName;

    @SerializedName("showAngel")
    private int showAngel;

    public static class BeckoningItem {
        public int value;
        public int sessionid;
        public int userid;
        public int seatuserid;
    }

    public BeckoningItem beckoninglist;

    public int getAmount() {
        return amount;
    }

    /**
     * 是否鸟蛋礼物
     */
    public boolean isEggGift() {
        // giftid is a string, so it is parsed on each comparison with the three fixed ids;
        // ParseUtils.parseInt decides what a non-numeric id becomes.
        return ParseUtils.parseInt(giftid) == 20056 || ParseUtils.parseInt(giftid) == 20285 || ParseUtils.parseInt(giftid) == 100112;
    }

    /**
     * 是否普通鸟蛋礼物
     */
    public boolean isNormalEggGift() {
        return ParseUtils.parseInt(giftid) == 20056;
    }

    public int getAnchorangelnum() {
        return anchorangelnum;
    }

    public String getBarragecontent() {
        return barragecontent;
    }

    public int getBarragestatus() {
        return barragestatus;
    }

    public String getGift_image() {
        return gift_image;
    }

    public String getGiftid() {
        return giftid;
    }

    public String getGiftname() {
        return giftname;
    }

    public int getIncrPopular() {
        return incrPopular;
    }

    public int getIsshow() {
        return isshow;
    }

    public List<BaseUserInfo> getLiverlist() {
        return liverlist;
    }

    public String getMp4url() {
        return mp4url;
    }

    public int getNewcomboamount() {
        return newcomboamount;
    }

    public String getParentLuckyName() {
        return parentLuckyName;
    }

    public boolean isShowAngel() {
        // showAngel comes in as an int; only exactly 1 gives true.
        return showAngel == 1;
    }

    public String getQuanlifier() {
        return quanlifier;
    }

    public long getReceivetime() {
        return receivetime;
    }

    public boolean isPropGift() {
        // Both bounds are exclusive: show types 1501 through 1999 are prop gifts, while 1500 and
        // 2000 are not.
        return getShowtype() > 1500 && getShowtype() < 2000;
    }

    /**
     * 是不是同一个连击的礼物(两次连击包含的礼物id相同，发送礼物的主播相同，接收礼物的主播相同，可算作同一连击内)
     */
    public boolean isSameCombo(EasyLiveMessageGift gift) {
        if (gift == null) {
            return false;
        }
        // Recomputes the other gift's iscombo from its newcomboamount and writes it into that
        // object, so a nonzero newcomboamount marks it as a combo whatever iscombo it arrived
        // with.
        gift.iscombo = gift.newcomboamount != 0 ? 1 : 0;
        // A match needs equal gift ids, the other gift marked as a combo, the same sender and the
        // same target; TextUtils.equals treats two null ids as equal. Example: both giftids "12",
        // newcomboamount 3, same sender and target gives true; the same input with newcomboamount
        // 0 gives false.
        return gift != null && TextUtils.equals(gift.giftid, this.giftid) && gift.iscombo == 1 && TextUtils.equals(gift.getSenderId(), this.getSenderId()) && TextUtils.equals(gift.getTargetId(), this.getTargetId());
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAnchorangelnum(int anchorangelnum) {
        this.anchorangelnum = anchorangelnum;
    }

    public void setBarragecontent(String barragecontent) {
        this.barragecontent = barragecontent;
    }

    public void setBarragestatus(int barragestatus) {
        this.barragestatus = barragestatus;
    }

    public void setGift_image(String gift_image) {
        this.gift_image = gift_image;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public void setIncrPopular(int incrPopular) {
        this.incrPopular = incrPopular;
    }

    public void setIsdrawgift(int isdrawgift) {
        this.isdrawgift = isdrawgift;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public void setLiverlist(List<BaseUserInfo> liverlist) {
        this.liverlist = liverlist;
    }

    public void setMp4url(String mp4url) {
        this.mp4url = mp4url;
    }

    public void setNewcomboamount(int newcomboamount) {
        this.newcomboamount = newcomboamount;
    }

    public void setParentLuckyName(String parentLuckyName) {
        this.parentLuckyName = parentLuckyName;
    }

    public void setQuanlifier(String quanlifier) {
        this.quanlifier = quanlifier;
    }

    public void setReceivetime(long receivetime) {
        this.receivetime = receivetime;
    }
}
