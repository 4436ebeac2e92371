/*
 * Holds one intimacy effect message as a plain bean. Gson fills the fields from the JSON keys
 * named in @SerializedName, and callers read them back through the getters. The setters only
 * assign values. It implements Serializable, so instances can be written with Java serialization.
 */
package com.obtara.easylive.special.live.affinity;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.easylive.model.BaseUserInfo;

import java.io.Serializable;

public class ELAffinityEffectMsg implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Pinned so that instances serialized earlier still deserialize after this class changes, as
     * long as the fields stay compatible.
     */
    private static final long serialVersionUID = -6929963930680950163L;

    /**
     * type : intimacy
     * sessionid : 2190
     * intimacyType : 1
     * intimacyTypeName : 萌恋守护
     * describe : 从此，你的生活有我的参与
     */


    @SerializedName("intimacyType")
    private int affinityType;           //亲密度类型

    /**
     * Read from the JSON key intimacyTypeName. The sample above shows a display name in this
     * field.
     */
    @SerializedName("intimacyTypeName")
    private String affinityTypeName;    //亲密度类型名字

    @SerializedName("describe")
    private String describe;            //文字描述

    private String type;                //亲密度动效展示类型

    @SerializedName("userInfoEnter")
    private BaseUserInfo userInfoEnter; // 进入者相关用户信息

    @SerializedName("userInfoIn")
    private BaseUserInfo userInfoIn; // 被进入者相关用户信息

    /**
     * Filled from the JSON key framePic, not from a key named headBorder.
     */
    @SerializedName("framePic")
    private String headBorder;        //头像框

    /**
     * Parsed from sessionid as an int. If the key is absent, the field keeps its default of 0.
     */
    @SerializedName("sessionid")
    private int sessionId;    //房间id

    /**
     * The JSON key and the field name match here. The field stays null if the JSON leaves the key
     * out.
     */
    @SerializedName("animationImage")
    private String animationImage;

    public int getAffinityType() {
        return affinityType;
    }

    public String getAffinityTypeName() {
        return affinityTypeName;
    }

    public String getAnimationImage() {
        return animationImage;
    }

    public String getDescribe() {
        return describe;
    }

    public String getHeadBorder() {
        return headBorder;
    }

    public int getSessionId() {
        return sessionId;
    }

    public String getType() {
        return type;
    }

    public BaseUserInfo getUserInfoEnter() {
        return userInfoEnter;
    }

    public BaseUserInfo getUserInfoIn() {
        return userInfoIn;
    }

    public void setAffinityType(int affinityType) {
        this.affinityType = affinityType;
    }

    public void setAffinityTypeName(String affinityTypeName) {
        this.affinityTypeName = affinityTypeName;
    }

    public void setAnimationImage(String animationImage) {
        this.animationImage = animationImage;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setHeadBorder(String headBorder) {
        this.headBorder = headBorder;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserInfoEnter(BaseUserInfo userInfoEnter) {
        this.userInfoEnter = userInfoEnter;
    }

    public void setUserInfoIn(BaseUserInfo userInfoIn) {
        this.userInfoIn = userInfoIn;
    }
}
