/*
 * Gson-mapped user profile with identity, counters, token and nested level info. The level getters
 * read through levelinfo and return 0 when it or the needed sub-level is null, so 0 also stands
 * for "no data". equals and hashCode both use nickName, headPhoto and userId, so equal objects
 * always share a hash. gender, headPhoto, nickName and userId are public fields as well as having
 * setters.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 用户信息
 */
public class BaseUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("accountid")
    private String accountid; //第三方账号ID
    @SerializedName("accounttype1")
    private String accounttype1;
    private int angellevel;
    @SerializedName("coins")
    private int coins;
    @SerializedName("fannum")
    private int fanNum;
    @SerializedName("follownum")
    private int followNum;
    @SerializedName("gender")
    public int gender; //性别 0 女 1 男
    @SerializedName("headphoto")
    public String headPhoto; //头像
    @SerializedName("levelinfo")
    private LevelInfo levelinfo;
    /**
     * Public and without SerializedName, so it is read from the key muteStatus.
     */
    public int muteStatus;//禁言状态
    @SerializedName("nickname")
    public String nickName; //昵称
    @SerializedName("sessionid")
    private int sessionid;
    @SerializedName("signature")
    private String signature;
    @SerializedName("token")
    private String token;
    /**
     * No SerializedName, so it is read from the key tokenNew; separate from token.
     */
    private TokenNew tokenNew;
    @SerializedName("userid")
    public int userId; //用户ID
    @SerializedName("vipid")
    private int vipid;
    /**
     * A String, not a boolean; it holds the text false until set.
     */
    @SerializedName("phone")
    private String phone = "false";//是否已绑定手机号

    /**
     * Equality uses only nickName, headPhoto and userId, matching hashCode. The getClass check
     * means a TortavioUserInfo never equals a BaseUserInfo, even when those three fields match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BaseUserInfo that = (BaseUserInfo) o;
        // Objects.equals treats two null nicknames as equal; the same holds for headPhoto below.
        if (!Objects.equals(nickName, that.nickName)) {
            return false;
        }
        if (!Objects.equals(headPhoto, that.headPhoto)) {
            return false;
        }
        return userId == that.userId;
    }

    public String getAccountid() {
        return accountid;
    }

    public String getAccounttype1() {
        return accounttype1;
    }

    /**
     * Every anchor, user and PK level getter follows this pattern: a null levelinfo or null
     * sub-level gives 0 instead of throwing.
     */
    public long getAnchorCurLevelExp() {
        return levelinfo != null && levelinfo.getAnchorlevel() != null ? levelinfo.getAnchorlevel().getCurLevelExp() : 0;
    }

    public long getAnchorExperience() {
        return levelinfo != null && levelinfo.getAnchorlevel() != null ? levelinfo.getAnchorlevel().getExperience() : 0;
    }

    public int getAnchorLevel() {
        return levelinfo != null && levelinfo.getAnchorlevel() != null ? levelinfo.getAnchorlevel().getLevel() : 0;
    }

    public long getAnchorNextLevelExp() {
        return levelinfo != null && levelinfo.getAnchorlevel() != null ? levelinfo.getAnchorlevel().getNextLevelExp() : 0;
    }

    public int getAngellevel() {
        return angellevel;
    }

    public int getCoins() {
        return coins;
    }

    public int getFanNum() {
        return fanNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Only 0 maps to 女; 1 and any other value, 2 included, give 男.
     */
    public String getGenderName() {
        return gender == 0 ? "女" : "男";
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public LevelInfo getLevelinfo() {
        return levelinfo;
    }

    public String getNickName() {
        return nickName;
    }

    public long getPKExperience() {
        return levelinfo != null && levelinfo.getPklevel() != null ? levelinfo.getPklevel().getExperience() : 0;
    }

    public int getPKLevel() {
        return levelinfo != null && levelinfo.getPklevel() != null ? levelinfo.getPklevel().getLevel() : 0;
    }

    public String getPhone() {
        return phone;
    }

    public int getSessionid() {
        return sessionid;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Never returns null: an unset token comes back as an empty string.
     */
    public String getToken() {
        return token == null ? "" : token;
    }

    public TokenNew getTokenNew() {
        return tokenNew;
    }

    public long getUserCurLevelExp() {
        return levelinfo != null && levelinfo.getUserlevel() != null ? levelinfo.getUserlevel().getCurLevelExp() : 0;
    }

    public long getUserExperience() {
        return levelinfo != null && levelinfo.getUserlevel() != null ? levelinfo.getUserlevel().getExperience() : 0;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserLevel() {
        return levelinfo != null && levelinfo.getUserlevel() != null ? levelinfo.getUserlevel().getLevel() : 0;
    }

    /**
     * Gives 0 both when there is no level data and when the stored maximum is 0.
     */
    public int getUserMaxLevel() {
        return levelinfo != null && levelinfo.getUserlevel() != null ? levelinfo.getUserlevel().getMaxLevel() : 0;
    }

    public long getUserNextLevelExp() {
        return levelinfo != null && levelinfo.getUserlevel() != null ? levelinfo.getUserlevel().getNextLevelExp() : 0;
    }

    public int getVipid() {
        return vipid;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals. Example: headPhoto null, nickName null, userId 5
        // gives 31*1+0=31, then 31*31+0=961, then 961*31+5=29796. Changing any of these fields
        // after the object is put in a hash-based collection moves its bucket.
        int result = 1;
        result = 31 * result + ((headPhoto == null) ? 0 : headPhoto.hashCode());
        result = 31 * result + ((nickName == null) ? 0 : nickName.hashCode());
        result = 31 * result + userId;
        return result;
    }

    /**
     * 隐身透明标识
     */
    public boolean isOpenNobleInvisible() {
        // True only for userId 66; every other id gives false.
        return 66 == userId;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public void setAccounttype1(String accounttype1) {
        this.accounttype1 = accounttype1;
    }

    public void setAngellevel(int angellevel) {
        this.angellevel = angellevel;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setFanNum(int fanNum) {
        this.fanNum = fanNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public void setLevelinfo(LevelInfo levelinfo) {
        this.levelinfo = levelinfo;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSessionid(int sessionid) {
        this.sessionid = sessionid;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenNew(TokenNew tokenNew) {
        this.tokenNew = tokenNew;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVipid(int vipid) {
        this.vipid = vipid;
    }
}
