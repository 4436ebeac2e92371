/*
 * Holds one item of a websocket payload as a bean that Gson fills: each JSON key binds to a field
 * through its @SerializedName key or, where there is none, through the field name itself under
 * Gson's default naming. Every field has a plain getter and setter with no checks, conversion or
 * defaults, so a caller reads exactly what was parsed or last set. Int fields read as 0 and string
 * fields as null when their key is missing, so callers cannot tell an absent key from a real zero.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so an item can travel whole, for example inside ELMysteryBoxMsgListModel, through
 * Java serialization; every field is a primitive or a String, so nothing else in it needs to be
 * serializable.
 */
public class ELMysteryBoxMsgItemModel implements Serializable{
    /**
     * Fixed at 1; changing it makes instances serialized under the old value fail to deserialize
     * with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * These five share one declaration and carry no annotation, so they bind to the keys "id",
     * "exp", "category", "type" and "num" exactly as written.
     */
    private int id,exp,category,type,num;
    /**
     * Lower-case wire keys like this one map onto camel-case fields; renaming the field is
     * harmless, but changing the annotation string leaves the field silently at 0.
     */
    @SerializedName("seatid")
    private int seatId;
    private String url;
    private int point;
    /**
     * Bound by their own names, so the wire key must be "intervalTime" in that exact case; a key
     * spelled "intervaltime" would not match and the field would stay 0.
     */
    private int intervalTime,trial,status,wear;
    @SerializedName("giftid")
    private int giftId;
    @SerializedName("giftnum")
    private int giftNum;
    @SerializedName("viplevel")
    private int vipLevel;
    @SerializedName("iscombo")
    private int isCombo;
    @SerializedName("newbaggiftid")
    private int newBagGiftId;
    @SerializedName("userid")
    private int userId;
    @SerializedName("needlevel")
    private int needLevel;
    @SerializedName("endtime")
    private String endTime;
    @SerializedName("starttime")
    private String startTime;
    /**
     * Nothing here trims or checks these strings, so an empty string and a missing key, which
     * gives null, stay distinct.
     */
    private String quantifier,name,profit,desc;
    private int coins,listCategory;
    @SerializedName("neednum")
    private int needNum;
    @SerializedName("requireone")
    private int requireOne;
    @SerializedName("showtype")
    private int showType;
    @SerializedName("isactive")
    private int isActive;
    /**
     * Unannotated snake-case fields bind to the keys "img_url" and "guide_map"; img_url is
     * separate from imgUrl below, which reads "imgurl", so one message can fill both with
     * different values.
     */
    private String img_url,guide_map;
    @SerializedName("imgurl")
    private String imgUrl;
    @SerializedName("giftimgurl")
    private String giftImgUrl;
    @SerializedName("angel_imgurl")
    private String angel_imgUrl;
    @SerializedName("discount_imgurl")
    private String discount_imgUrl;
    /**
     * The only long field, so values beyond the int range parse without overflow; Gson rejects
     * such a number for any of the int fields.
     */
    private long expire;
    @SerializedName("canpaint")
    private int canPaint;
    @SerializedName("remaindays")
    private int remainDays;
    private String mp4url;
    /**
     * Version strings are stored as given; no comparison against the running version happens in
     * this class.
     */
    @SerializedName("needversion")
    private String needVersion;
    @SerializedName("cbneedversion")
    private String cbNeedVersion;

    /**
     * Getters and then setters are sorted by field name rather than declaration order; a new field
     * needs both added by hand.
     */
    public String getAngel_imgUrl() {
        return angel_imgUrl;
    }

    public int getCanPaint() {
        return canPaint;
    }

    public int getCategory() {
        return category;
    }

    public String getCbNeedVersion() {
        return cbNeedVersion;
    }

    public int getCoins() {
        return coins;
    }

    public String getDesc() {
        return desc;
    }

    public String getDiscount_imgUrl() {
        return discount_imgUrl;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getExp() {
        return exp;
    }

    public long getExpire() {
        return expire;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftImgUrl() {
        return giftImgUrl;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getGuide_map() {
        return guide_map;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public int getIsActive() {
        return isActive;
    }

    public int getIsCombo() {
        return isCombo;
    }

    public int getListCategory() {
        return listCategory;
    }

    public String getMp4url() {
        return mp4url;
    }

    public String getName() {
        return name;
    }

    public int getNeedLevel() {
        return needLevel;
    }

    public int getNeedNum() {
        return needNum;
    }

    public String getNeedVersion() {
        return needVersion;
    }

    public int getNewBagGiftId() {
        return newBagGiftId;
    }

    public int getNum() {
        return num;
    }

    public int getPoint() {
        return point;
    }

    public String getProfit() {
        return profit;
    }

    public String getQuantifier() {
        return quantifier;
    }

    public int getRemainDays() {
        return remainDays;
    }

    public int getRequireOne() {
        return requireOne;
    }

    public int getSeatId() {
        return seatId;
    }

    public int getShowType() {
        return showType;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public int getTrial() {
        return trial;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getUserId() {
        return userId;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getWear() {
        return wear;
    }

    /**
     * Setters assign without validation, so negative counts or null strings are stored and later
     * returned unchanged.
     */
    public void setAngel_imgUrl(String angel_imgUrl) {
        this.angel_imgUrl = angel_imgUrl;
    }

    public void setCanPaint(int canPaint) {
        this.canPaint = canPaint;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCbNeedVersion(String cbNeedVersion) {
        this.cbNeedVersion = cbNeedVersion;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDiscount_imgUrl(String discount_imgUrl) {
        this.discount_imgUrl = discount_imgUrl;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftImgUrl(String giftImgUrl) {
        this.giftImgUrl = giftImgUrl;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setGuide_map(String guide_map) {
        this.guide_map = guide_map;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setIsCombo(int isCombo) {
        this.isCombo = isCombo;
    }

    public void setListCategory(int listCategory) {
        this.listCategory = listCategory;
    }

    public void setMp4url(String mp4url) {
        this.mp4url = mp4url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedLevel(int needLevel) {
        this.needLevel = needLevel;
    }

    public void setNeedNum(int needNum) {
        this.needNum = needNum;
    }

    public void setNeedVersion(String needVersion) {
        this.needVersion = needVersion;
    }

    public void setNewBagGiftId(int newBagGiftId) {
        this.newBagGiftId = newBagGiftId;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setQuantifier(String quantifier) {
        this.quantifier = quantifier;
    }

    public void setRemainDays(int remainDays) {
        this.remainDays = remainDays;
    }

    public void setRequireOne(int requireOne) {
        this.requireOne = requireOne;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTrial(int trial) {
        this.trial = trial;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setWear(int wear) {
        this.wear = wear;
    }

}
