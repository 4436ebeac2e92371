/*
 * Describes one gift on a gift wall: its identity, name, price and images, its light type, its
 * current wall level, progress counts toward the next level, and the user and photo tied to its
 * naming. Only getGiftLightLevelName computes anything. It builds a display label from
 * giftWallLevel, but first lets a Robust hot patch supply the result instead. Every other method
 * reads or writes one field with no checks.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class ElGiftWallLightInfo implements Serializable {
    /**
     * Static hook that PatchProxy.proxy reads in getGiftLightLevelName; when no patch handles that
     * method, proxy reports it unsupported and the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 4586021433774020097L;

    /**
     * These are the values giftType is meant to take, numbered 1 through 6. Nothing in this class
     * checks that giftType is one of them, so an unknown number passes through unchanged.
     */
    public static final int EL_GIFT_WALL_GIFT_TYPE_NO_TAG = 1;       //无
    public static final int EL_GIFT_WALL_GIFT_TYPE_PRIVILEGE = 2;    //权限点亮
    public static final int EL_GIFT_WALL_GIFT_TYPE_ANGEL = 3;        //守护点亮
    public static final int EL_GIFT_WALL_GIFT_TYPE_FANS = 4;         //粉丝点亮
    public static final int EL_GIFT_WALL_GIFT_TYPE_ACTIVITY = 5;     //活动点亮
    public static final int EL_GIFT_WALL_GIFT_TYPE_LIMIT = 6;        //限量点亮

    /**
     * The JSON key spells headphoto in lower case, so this annotation is what lets Gson fill the
     * camel-case field.
     */
    @SerializedName("namingUserheadPhoto")
    private String namingUserHeadPhoto;

    private int namingUserId;

    private String backgroundUrl;
    /**
     * curNum, upNeedNum and preUpTotalNum are progress counts stored as received. This class
     * derives nothing from them and does not check that they agree with each other.
     */
    private int curNum;
    private int upNeedNum;
    private int preUpTotalNum;
    private String desc;
    private String giftActivityUrl;
    private int giftId;
    private String giftName;
    private String giftPhotoUrl;
    private int giftType;
    private String giftTypeName;
    private int giftWallLevel;
    private String iconUrl;
    private String levelIconUrl;
    private int price;

    /**
     * 点亮等级
     */
    public String getGiftLightLevelName() {
        // If an installed patch handles this method, its String result is returned and the code
        // below is skipped. The Object and Class arrays are empty because the method takes no
        // arguments.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16388, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder lightLevelStr = new StringBuilder();
        // Level 0 gives the fixed unlit label. Any other value, including a negative one, is
        // written as the number followed by the level suffix, so 3 gives "3级点亮" and -1 gives
        // "-1级点亮".
        if (giftWallLevel == 0) {
            lightLevelStr.append("未点亮");
        } else {
            lightLevelStr.append(giftWallLevel);
            lightLevelStr.append("级点亮");
        }
        return lightLevelStr.toString();
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public int getCurNum() {
        return curNum;
    }

    public String getDesc() {
        return desc;
    }

    public String getGiftActivityUrl() {
        return giftActivityUrl;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftPhotoUrl() {
        return giftPhotoUrl;
    }

    public int getGiftType() {
        return giftType;
    }

    public String getGiftTypeName() {
        return giftTypeName;
    }

    public int getGiftWallLevel() {
        return giftWallLevel;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLevelIconUrl() {
        return levelIconUrl;
    }

    public String getNamingUserHeadPhoto() {
        return namingUserHeadPhoto;
    }

    public int getNamingUserId() {
        return namingUserId;
    }

    public int getPreUpTotalNum() {
        return preUpTotalNum;
    }

    public int getPrice() {
        return price;
    }

    public int getUpNeedNum() {
        return upNeedNum;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setCurNum(int curNum) {
        this.curNum = curNum;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGiftActivityUrl(String giftActivityUrl) {
        this.giftActivityUrl = giftActivityUrl;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftPhotoUrl(String giftPhotoUrl) {
        this.giftPhotoUrl = giftPhotoUrl;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public void setGiftTypeName(String giftTypeName) {
        this.giftTypeName = giftTypeName;
    }

    public void setGiftWallLevel(int giftWallLevel) {
        this.giftWallLevel = giftWallLevel;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLevelIconUrl(String levelIconUrl) {
        this.levelIconUrl = levelIconUrl;
    }

    public void setNamingUserHeadPhoto(String namingUserHeadPhoto) {
        this.namingUserHeadPhoto = namingUserHeadPhoto;
    }

    public void setNamingUserId(int namingUserId) {
        this.namingUserId = namingUserId;
    }

    public void setPreUpTotalNum(int preUpTotalNum) {
        this.preUpTotalNum = preUpTotalNum;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setUpNeedNum(int upNeedNum) {
        this.upNeedNum = upNeedNum;
    }
}
