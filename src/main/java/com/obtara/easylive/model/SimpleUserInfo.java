/*
 * Holds a compact user profile that Gson fills from JSON, adding to BaseSimpleUserInfo a V number,
 * popularity, guard list, several boolean flags and display extras. Most members are plain
 * accessors. The logic lies in isVipUser and getUserShowId, which choose the id to show, and in
 * the int-backed isCbNewUser flag. Instances are also Java-serializable.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.special.model.BaseSimpleUserInfo;
import com.obtara.easylive.utils.StringUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * @ClassName: SimpleUserInfo
 * @Description: 精简的用户信息
 */
public class SimpleUserInfo extends BaseSimpleUserInfo implements Serializable {
    /**
     * Possible values for status. setStatus stores any int, so a stored status is not limited to
     * these four.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_LIVE = 1;
    public static final int STATUS_RECORD = 2;
    public static final int STATUS_VIDEO = 3;

    /**
     * Annotation with no members and SOURCE retention, so it is absent at run time and cannot be
     * read by reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserStatus {}

    /**
     * Declared explicitly so the serialized form keeps this version id instead of one the JVM
     * computes from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Public, so callers may read it directly; isVipUser treats a null, blank or "0" value as no V
     * number.
     */
    @SerializedName("vnumber")
    public String vnumber;

    @SerializedName("vname")
    public String vName;

    @SerializedName("popularcount")
    private int popularcount;

    @SerializedName("truename")
    private String truename;

    @SerializedName("realname")
    private int realname;

    @SerializedName("angellist")
    private List<AnchorGuard> angellist;

    @SerializedName("expire")
    private int expire;

    @SerializedName("cbuserid")
    private int cbuserid;

    /**
     * Kept as the raw JSON int, and the default 0 holds when the key is absent. Only 1 reads as
     * true in isCbNewUser; 2 or -1 read as false.
     */
    @SerializedName("iscbnewuser")
    private int isCbNewUser = 0;

    @SerializedName("isfollow")
    private int isfollow;

    private int status;
    private boolean label;
    private boolean label_upstar;

    private boolean isNoSpeak;
    private boolean isBlackRoom;
    private boolean isOutRoom;
    private String url;
    @SerializedName("firstRecharge")
    private FirstRecharge firstRecharge;
    private int iscanbuyangel;

    private int compareLevel;

    private int headphotoborder;

    @SerializedName("recommendstatus")
    private int recommendStatus;

    public int getRecommendStatus() {
        return recommendStatus;
    }

    public void setRecommendStatus(int recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public List<AnchorGuard> getAngellist() {
        return angellist;
    }

    public int getCbuserid() {
        return cbuserid;
    }

    public int getCompareLevel() {
        return compareLevel;
    }

    public int getExpire() {
        return expire;
    }

    public FirstRecharge getFirstRecharge() {
        return firstRecharge;
    }

    public int getHeadphotoborder() {
        return headphotoborder;
    }

    public int getIscanbuyangel() {
        return iscanbuyangel;
    }

    public int getIsfollow() {
        return isfollow;
    }

    public int getPopularcount() {
        return popularcount;
    }

    public int getRealname() {
        return realname;
    }

    public int getStatus() {
        return status;
    }

    public String getTruename() {
        return truename;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 获取用于展厅，资料卡展示ID
     */
    public String getUserShowId() {
        // Example: vnumber "8888" yields "8888"; vnumber null, blank or "0" with userId 1234
        // yields "1234". userId comes from BaseSimpleUserInfo.
        return isVipUser() ? vnumber : String.valueOf(userId);
    }

    public String getvName() {
        return vName;
    }

    public boolean isBlackRoom() {
        return isBlackRoom;
    }

    public boolean isCbNewUser() {
        return isCbNewUser == 1;
    }

    public boolean isLabel() {
        return label;
    }

    public boolean isLabel_upstar() {
        return label_upstar;
    }

    public boolean isNoSpeak() {
        return isNoSpeak;
    }

    public boolean isOutRoom() {
        return isOutRoom;
    }

    public boolean isVipUser() {
        // The blank check runs first, so equals is never called on null, and a vnumber of "0"
        // counts as absent.
        return !StringUtils.isBlank(vnumber) && !vnumber.equals("0");
    }

    public void setAngellist(List<AnchorGuard> angellist) {
        this.angellist = angellist;
    }

    public void setBlackRoom(boolean blackRoom) {
        isBlackRoom = blackRoom;
    }

    public void setCbuserid(int cbuserid) {
        this.cbuserid = cbuserid;
    }

    public void setCompareLevel(int compareLevel) {
        this.compareLevel = compareLevel;
    }

    public void setFirstRecharge(FirstRecharge firstRecharge) {
    }

    public void setHeadphotoborder(int headphotoborder) {
        this.headphotoborder = headphotoborder;
    }

    public void setIsCbNewUser(boolean isCbNewUser) {
        // Stores 1 or 0 to match the int form read from JSON.
        this.isCbNewUser = isCbNewUser ? 1 : 0;
    }

    public void setIscanbuyangel(int iscanbuyangel) {
        this.iscanbuyangel = iscanbuyangel;
    }

    public void setIsfollow(int isfollow) {
        this.isfollow = isfollow;
    }

    public void setLabel(boolean label) {
        this.label = label;
    }

    public void setLabel_upstar(boolean label_upstar) {
        this.label_upstar = label_upstar;
    }

    public void setNoSpeak(boolean noSpeak) {
        isNoSpeak = noSpeak;
    }

    public void setOutRoom(boolean outRoom) {
        isOutRoom = outRoom;
    }

    public void setPopularcount(int popularcount) {
        this.popularcount = popularcount;
    }

    public void setRealname(int realname) {
        this.realname = realname;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setvName(String vName) {
        this.vName = vName;
    }

    /**
     * Gson maps text and isShow. No serialVersionUID is declared, so the JVM computes one from the
     * class shape.
     */
    public static class FirstRecharge implements Serializable {

        @SerializedName("text")
        public String text;

        @SerializedName("isShow")
        public int isShow;
    }

}
