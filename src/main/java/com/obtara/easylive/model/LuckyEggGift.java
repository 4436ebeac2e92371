/*
 * Holds a lucky-egg gift notice: a list of gift entries plus sender, real-user, target and session
 * identifiers, each behind a getter and setter with no checks. The fields have no @SerializedName,
 * so any name-based binding such as Gson's default reads keys spelled exactly like target_userid
 * or realuserid.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class LuckyEggGift implements Serializable {
    /**
     * The two egg codes are distinct ints. This class stores its own kind in the int subtype and
     * the string type, and compares neither against these constants.
     */
    public static final int LUCKY_EGG_TYPE_COMMON = 20056;
    public static final int LUCKY_EGG_TYPE_SUPER = 20285;

    /**
     * Source retention means the annotation is dropped at compile time and can only mark source
     * for tools; it declares no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LuckyEggType {

    }

    /**
     * giftlist stays null until set or bound, so callers iterating it must null-check.
     */
    private List<EasyLiveMessageGift> giftlist;
    private String realuserid;
    private int sessionid;
    private int subtype;
    private String target_userid;
    private String type;
    private String userid;

    public List<EasyLiveMessageGift> getGiftlist() {
        return giftlist;
    }

    public String getRealuserid() {
        return realuserid;
    }

    public int getSessionid() {
        return sessionid;
    }

    public int getSubtype() {
        return subtype;
    }

    public String getTarget_userid() {
        return target_userid;
    }

    public String getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public void setGiftlist(List<EasyLiveMessageGift> giftlist) {
        this.giftlist = giftlist;
    }

    public void setRealuserid(String realuserid) {
        this.realuserid = realuserid;
    }

    public void setSessionid(int sessionid) {
        this.sessionid = sessionid;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setTarget_userid(String target_userid) {
        this.target_userid = target_userid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
