/*
 * Describes one gift that can be sent in a live room. It extends GiftType with required level and
 * version values, backpack, merge and blind-box details, and a pool of GameGift entries. Whether a
 * gift counts as a backpack gift comes only from blindCategory being 2. That one flag switches
 * equals, hashCode and hasSameId between matching on baggiftid and matching on the inherited id.
 * getType turns two special ids into the timer and angel types and returns 1 for everything else.
 * Most other members are plain fields with getters and setters, many mapped from lowercase JSON
 * keys.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LiveGift extends GiftType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * These are the values getType returns. Any gift that is neither of its two special cases gets
     * a literal 1, which is also the value of NORMALGIFT.
     */
    public static final int TYPE_TIMER = 0; // 定时炸弹
    public static final int TYPE_ANGEL = 4; // 背包天使

    public static final int NORMALGIFT = 1;//普通道具
    public static final int LUXURYGIFT = 2;//豪华道具
    /**
     * getType compares this id and ANGEL_ID against the inherited id field, not against giftId.
     */
    public static final int SMALL_MARS_ID = 4; // 小火星道具id
    public static final int RED_PACKET_ID = 20257; // 红包道具id
    public static final int NORMAL_EGG_ID = 20056; // 普通砸蛋
    public static final int SUPER_EGG_ID = 20285; // 超级砸蛋
    public static final int TIME_LIMITED_EGG_ID = 100112; // 限时砸蛋
    public static final int ANGEL_ID = 20101; // 背包天使id

    // 道具id
    @SerializedName("giftid")
    private int giftId;
    // 背包道具id
    private int baggiftid;
    // 达到这个等级 才可送该道具
    @SerializedName("needlevel")
    private int needLevel;
    // 点击礼物刷新按钮， 礼物出现间隔
    private int intervalTime;
    // 发送或者刷新时，该坑位是否展示动画
    private int showtype;
    private int wear;
    private int point;
    // 锁住的道具
    private int lock;
    private String url;
    // 砸蛋是否提示，0不提示，1提示
    private int ishint;
    private int category;
    // 新的背包道具id
    private int newBagGiftId;
    /**
     * expiretime and expire are only stored and returned here; no method in this class reads
     * either of them to decide anything.
     */
    private long expiretime;
    private long expire;
    // 2:背包道具
    private int blindCategory;

    private int seatId;

    // 支持礼物组合
    // 1：支持 0：不支持
    private int iscombo;

    /**
     * num and giftNum are separate fields, and only giftNum takes part in equals and hashCode.
     */
    private int num;
    @SerializedName("remainshow")
    private String remainShow;

    @SerializedName("remaindays")
    private int remainDays;
    // 完整图片
    @SerializedName("giftimgurl")
    private String giftImgUrl;
    @SerializedName("giftnum")
    private int giftNum;

    // 经验值
    private int exp;

    /**
     * Selection flag changed through setClicked. It takes no part in equals or hashCode.
     */
    private boolean isClicked;

    private int userid;

    /**
     * 道具融合相关
     **/
    @SerializedName("discount_imgurl")
    private String discount_imgUrl;
    /**
     * Only the value 1 makes IsActive return true; any other value, including the default 0, means
     * inactive.
     */
    @SerializedName("isactive")
    private int isActive;
    // 需要的道具数量
    @SerializedName("neednum")
    private int needNum;
    @SerializedName("requireone")
    private int requireOne;
    /**
     * Public field, so it can be set directly as well as read through isCanPaint, which treats
     * only 1 as true.
     */
    @SerializedName("canpaint")
    public int canpaint;  // 这个字段是判断是否可以融合的， 1 :可以 0 : 不可以
    // 道具融合活动结束时间
    @SerializedName("endtime")
    private String endTime;
    // 道具融合活动开始时间
    @SerializedName("starttime")
    private String startTime;
    // 道具融合所需的最低版本
    @SerializedName("needversion")
    private String needVersion;
    private String desc;
    /**
     * guide_map and guideMap are two separate fields with their own getters and setters. Data
     * under the key guide_map fills only this one.
     */
    private String guide_map;
    private String guideMap;
    private String profit;

    private int status;
    private String img_url;
    @SerializedName("angel_imgurl")
    private String angel_imgUrl;
    private String mp4url;
    /**
     * A second version string next to needVersion, read from cbneedversion. Both are stored as
     * text, and nothing here compares them.
     */
    @SerializedName("cbneedversion")
    private String cbNeedVersion;
    /**
     * isBlindBox tests this field, not blindCategory, so a gift can be a blind box without
     * counting as a backpack gift.
     */
    @SerializedName("blindbox")
    private int blindBox;
    @SerializedName("viplevel")
    private int vipLevel;

    private int trial;

    // 专属礼物ID
    private int targetId;

    // 礼物池
    private List<GameGift> pool;

    private String activity_image;
    private String activity_url;
    @SerializedName("havenum")
    private int haveNum;
    @SerializedName("expiredate")
    private String expireDate;

    public String getActivity_image() {
        return activity_image;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public int getHaveNum() {
        return haveNum;
    }

    public String getExpireDate() {
        return expireDate;
    }

    /**
     * Reads the int flag written by setIsActive; only 1 counts as active.
     */
    public boolean IsActive() {
        return isActive == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same class, so an instance of a subclass never equals a LiveGift,
        // even when the ids match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LiveGift liveGift = (LiveGift) o;

        // The branch is chosen by this object's blindCategory alone, not by the other object's.
        // Backpack entries with different counts are distinct: id 20101 and baggiftid 7 with
        // giftNum 1 against giftNum 3 gives false.
        if (isBagLiveGift()) {
            return liveGift.id == id && liveGift.baggiftid == baggiftid && liveGift.giftNum == giftNum
                    && liveGift.getName().equals(getName());
        } else {
            return liveGift.id == id && liveGift.getName().equals(getName());
        }
    }

    public String getAngel_imgUrl() {
        return angel_imgUrl;
    }

    public int getBaggiftid() {
        return baggiftid;
    }

    public int getBlindCategory() {
        return blindCategory;
    }

    public int getCategory() {
        return category;
    }

    public String getCbNeedVersion() {
        return cbNeedVersion;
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

    public long getExpiretime() {
        return expiretime;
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

    public String getGuideMap() {
        return guideMap;
    }

    public String getGuide_map() {
        return guide_map;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public int getIscombo() {
        return iscombo;
    }

    public int getIshint() {
        return ishint;
    }

    public String getMp4url() {
        return mp4url;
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

    /**
     * Returns the stored list itself, so changes made through the returned list show up in this
     * gift.
     */
    public List<GameGift> getPool() {
        return pool;
    }

    public String getProfit() {
        return profit;
    }

    public int getRemainDays() {
        return remainDays;
    }

    public String getRemainShow() {
        return remainShow;
    }

    public int getRequireOne() {
        return requireOne;
    }

    public int getSeatId() {
        return seatId;
    }

    public int getShowtype() {
        return showtype;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public int getTargetId() {
        return targetId;
    }

    public int getTrial() {
        return trial;
    }

    @Override
    public int getType() {
        // An id of 4 with blindCategory 0 gives TYPE_TIMER (0). The same id with blindCategory 2
        // falls through to the final branch and gives 1.
        if (id == SMALL_MARS_ID && blindCategory == 0) {
            return TYPE_TIMER;
        }
        // An id of 20101 with blindCategory 0 gives TYPE_ANGEL (4); every other combination
        // returns 1.
        if (id == ANGEL_ID && blindCategory == 0) {
            // 背包天使
            return TYPE_ANGEL;
        } else {
            return 1;
        }
    }

    public String getUrl() {
        return url;
    }

    public int getUserid() {
        return userid;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public boolean hasSameId(LiveGift gift) {
        // A null gift gives false in both branches. For a backpack gift only baggiftid is
        // compared, so two backpack entries with different ids but the same baggiftid match.
        // Otherwise only id is compared. As in equals, the branch follows this object's flag.
        return isBagLiveGift() ? gift != null && gift.baggiftid == baggiftid : gift != null && gift.id == id;
    }

    /**
     * Uses only fields that equals also compares, so equal gifts hash alike. A backpack gift with
     * baggiftid 3, id 20101 and giftNum 2 hashes to 3*10+20101+2 = 20133, while a non-backpack
     * gift hashes to its id. The int sum can wrap on large values and still works as a hash.
     */
    @Override
    public int hashCode() {
        if (isBagLiveGift()) {
            return baggiftid * 10 + id + giftNum;
        } else {
            return id;
        }
    }

    /**
     * blindCategory 2 is the only value treated as a backpack gift; 0 and any other value are not.
     */
    public boolean isBagLiveGift() {
        return blindCategory == 2;
    }

    public boolean isBlindBox() {
        return blindBox == 1;
    }

    public boolean isCanPaint() {
        return canpaint == 1;
    }

    public boolean isClicked() {
        return isClicked;
    }

    /**
     * Only 1 counts as locked; setLocked stores the raw int.
     */
    public boolean isLocked() {
        return lock == 1;
    }

    public boolean isWear() {
        return wear == 1;
    }

    public void setAngel_imgUrl(String angel_imgUrl) {
        this.angel_imgUrl = angel_imgUrl;
    }

    public void setBaggiftid(int baggiftid) {
        this.baggiftid = baggiftid;
    }

    public void setBlindCategory(int blindCategory) {
        this.blindCategory = blindCategory;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCbNeedVersion(String cbNeedVersion) {
        this.cbNeedVersion = cbNeedVersion;
    }

    /**
     * Changes only the in-memory flag. Identity checks ignore it, so changing it does not move a
     * gift within a hash set.
     */
    public void setClicked(boolean isClicked) {
        this.isClicked = isClicked;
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

    public void setExpiretime(long expiretime) {
        this.expiretime = expiretime;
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

    public void setGuideMap(String guideMap) {
        this.guideMap = guideMap;
    }

    public void setGuide_map(String guide_map) {
        this.guide_map = guide_map;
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

    public void setIscombo(int iscombo) {
        this.iscombo = iscombo;
    }

    public void setIshint(int ishint) {
        this.ishint = ishint;
    }

    public void setLocked(int lock) {
        this.lock = lock;
    }

    public void setMp4url(String mp4url) {
        this.mp4url = mp4url;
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

    public void setPool(List<GameGift> pool) {
        this.pool = pool;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setRemainDays(int remainDays) {
        this.remainDays = remainDays;
    }

    public void setRemainShow(String remainShow) {
        this.remainShow = remainShow;
    }

    public void setRequireOne(int requireOne) {
        this.requireOne = requireOne;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setTrial(int trial) {
        this.trial = trial;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setWear(int wear) {
        this.wear = wear;
    }
}
