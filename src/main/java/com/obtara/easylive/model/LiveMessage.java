/*
 * Holds one live-room stream message parsed from JSON. Gson's @SerializedName maps server keys
 * onto fields whose Java names sometimes differ, such as userid onto senderId and headphoto onto
 * senderHeadPhoto. The int constants classify getContentType() values, the string constants name
 * chat kinds, and the noble codes sit beside them as plain values. Apart from
 * isOpenNobleInvisible, every method is a direct accessor, so the object carries whatever the
 * parser or a caller last stored and validates nothing. It is Serializable with a fixed
 * serialVersionUID, so serialized copies stay readable while the field set is unchanged.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.live.websocket.model.ELResourceParam;

import java.io.Serializable;

/**
 * The CONTENT_TYPE_* values are pairwise distinct (0, -1, -2, 1, -6 through -10, 28), so one
 * equality test on getContentType() picks out exactly one kind. EL_LIVE_GIFT_SHOWTYPE_ANGEL is
 * named as a showtype value rather than a content type.
 */
public class LiveMessage implements Serializable {

    // 聊天
    public static final int CONTENT_TYPE_CHAT = 0;

    // 礼物
    public static final int CONTENT_TYPE_GIFT = -1;

    // 系统消息
    public static final int CONTENT_TYPE_SYSTEMMESSAGE = -2;

    // 福袋礼物
    public static final int CONTENT_TYPE_GIFT_FROM_LUCKEY = 1;

    public static final int CONTENT_TYPE_EASYLIVE_ARRIVE = -7;

    // 关注主播
    public static final int CONTENT_TYPE_EASYLIVE_FOLLOW = -8;

    // 统一消息
    public static final int CONTENT_TYPE_EASYLIVE_UNIFYMSG = -9;

    public static final int CONTENT_TYPE_EASYLIVE_SHARE = -6;

    public static final int CONTENT_TYPE_EASYLIVE_RELATIONSHIP_LEVELUP = -10;

    public static final int CONTENT_TYPE_ROOM_INTRO = 28;

    public static final int EL_LIVE_GIFT_SHOWTYPE_ANGEL = 27;

    public static final String TYPE_PUBLIC_QUICK_CHAT = "quickchat";//快捷公聊

    public static final String TYPE_PUBLIC_NORMAL_CHAT = "normal";//普通公聊

    public static final String TYPE_PUBLIC_CHAT = "publicchat";//普通消息

    /**
     * These three int codes form a scale separate from the TYPE_PUBLIC_* strings above; no field
     * or method in this class compares against them.
     */
    public static final int PUBLIC_CHAT_TYPE_NORMAL = 0;

    public static final int PUBLIC_CHAT_TYPE_CATEGORY_TA = 1;

    public static final int PUBLIC_CHAT_TYPE_HELLO = 2;

    /**
     * The five noble codes are consecutive, 2019001 through 2019005; no field or method in this
     * class stores or reads them.
     */
    public static final int NOBLE_KNIGHT_ERRANT_TYPE = 2019001;

    public static final int NOBLE_KNIGHT_TYPE = 2019002;

    public static final int NOBLE_FEUDAL_LORD_TYPE = 2019003;

    public static final int NOBLE_MONARCH_TYPE = 2019004;

    public static final int NOBLE_KING_TYPE = 2019005;

    public int fansLevel = -1; // 粉丝当前等级

    @SerializedName("resourceParam")
    private ELResourceParam resourceParam;
    @SerializedName("angellevel")
    private int angellevel; // 群天使级别

    @SerializedName("anchorheadphoto")
    private String anchorheadphoto;
    @SerializedName("anchorid")
    private int anchorid;
    @SerializedName("anchornickname")
    private String anchornickname;
    @SerializedName("chattype")
    private int chatType;
    private int category; // 朋友聊天分组
    @SerializedName("headphoto")
    private String senderHeadPhoto;
    @SerializedName("userid")
    private String senderId;
    @SerializedName("nickname")
    private String senderName;
    @SerializedName("vipid")
    private int vipid = 0;
    /**
     * targetuserid and target_userid are two different JSON keys that land in two separate fields,
     * targetUserId and targetId. Nothing here copies one into the other, so a reader must use the
     * field matching the key the server sent.
     */
    @SerializedName("targetuserid")
    private String targetUserId;
    @SerializedName("target_userid")
    private String targetId;
    @SerializedName("target_nickname")
    private String targetName;
    @SerializedName("showtype")
    private int showtype;
    @SerializedName("userlevel")
    private int userlevel;

    /**
     * bubble is public and also has a getter and setter, so it can be written either way. The same
     * holds for fansLevel, labelNewUser, upStarLabel, fansBackground and fansName.
     */
    public int bubble;
    private String subtype;
    private String color;
    @SerializedName("label")
    private String label; // 粉丝称号
    @SerializedName("label_newuser")
    public int labelNewUser;
    //连接过的麦上的主播
    @SerializedName("label_upstar")
    public String upStarLabel;
    private int relationshiplevel;

    @SerializedName("fansbackground")
    public int fansBackground = -1;

    private int isShowFansMedal; //用户是否在当前主播房间开启了应援团
    private int vipEffectTypeV2;

    public String fansName; // 粉丝称号 新

    /**
     * msgbody and msg are independent fields filled from the keys msgbody and msg respectively;
     * neither is derived from the other.
     */
    @SerializedName("msgbody")
    private String msgbody;

    private String msg;

    public String getAnchorheadphoto() {
        return anchorheadphoto;
    }

    public int getAngellevel() {
        return angellevel;
    }

    /**
     * 自身是否开启隐身
     */
    public boolean isOpenNobleInvisible() {
        // Calling equals on the literal means a null senderId gives false instead of throwing; the
        // result depends on nothing but senderId matching that fixed string.
        return "66".equals(senderId);
    }

    public int getAnchorid() {
        return anchorid;
    }

    public String getAnchornickname() {
        return anchornickname;
    }

    public int getBubble() {
        return bubble;
    }

    public int getCategory() {
        return category;
    }

    public int getChatType() {
        return chatType;
    }

    public String getColor() {
        return color;
    }

    /**
     * contentType is declared near the end of the class and defaults to 0, which equals
     * CONTENT_TYPE_CHAT, so a message with no contentType key reads as a chat message.
     */
    public int getContentType() {
        return contentType;
    }

    public int getFansBackground() {
        return fansBackground;
    }

    public int getFansLevel() {
        return fansLevel;
    }

    public String getFansName() {
        return fansName;
    }

    public int getIsShowFansMedal() {
        return isShowFansMedal;
    }

    public String getLabel() {
        return label;
    }

    public int getLabelNewUser() {
        return labelNewUser;
    }

    public int getRelationshiplevel() {
        return relationshiplevel;
    }

    public ELResourceParam getResourceParam() {
        return resourceParam;
    }

    public String getSenderHeadPhoto() {
        return senderHeadPhoto;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getShowtype() {
        return showtype;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public String getUpStarLabel() {
        return upStarLabel;
    }

    public int getUserlevel() {
        return userlevel;
    }

    public int getVipEffectTypeV2() {
        return vipEffectTypeV2;
    }

    public int getVipid() {
        return vipid;
    }

    public void setAnchorheadphoto(String anchorheadphoto) {
        this.anchorheadphoto = anchorheadphoto;
    }

    public void setAngellevel(int angellevel) {
        this.angellevel = angellevel;
    }

    public void setAnchorid(int anchorid) {
        this.anchorid = anchorid;
    }

    public void setAnchornickname(String anchornickname) {
        this.anchornickname = anchornickname;
    }

    public void setBubble(int bubble) {
        this.bubble = bubble;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setFansBackground(int fansBackground) {
        this.fansBackground = fansBackground;
    }

    public void setFansLevel(int fansLevel) {
        this.fansLevel = fansLevel;
    }

    public void setFansName(String fansName) {
        this.fansName = fansName;
    }

    public void setIsShowFansMedal(int isShowFansMedal) {
        this.isShowFansMedal = isShowFansMedal;
    }

    public void setLabel(String label) {
        this.label = label;
    }


    public void setLabelNewUser(int labelNewUser) {
        this.labelNewUser = labelNewUser;
    }

    public void setRelationshiplevel(int relationshiplevel) {
        this.relationshiplevel = relationshiplevel;
    }

    public void setResourceParam(ELResourceParam resourceParam) {
        this.resourceParam = resourceParam;
    }

    public void setSenderHeadPhoto(String senderHeadPhoto) {
        this.senderHeadPhoto = senderHeadPhoto;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setUpStarLabel(String upStarLabel) {
        this.upStarLabel = upStarLabel;
    }

    public void setUserlevel(int userlevel) {
        this.userlevel = userlevel;
    }

    public void setVipEffectTypeV2(int vipEffectTypeV2) {
        this.vipEffectTypeV2 = vipEffectTypeV2;
    }

    public void setVipid(int vipid) {
        this.vipid = vipid;
    }

    public String getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(String msgbody) {
        this.msgbody = msgbody;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private int contentType;


    /**
     * Pinning the id keeps Java serialization from rejecting stored instances after unrelated
     * recompiles; changing it makes previously serialized messages unreadable.
     */
    private static final long serialVersionUID = -5492379516734845674L;

    /**
     * Static, so it returns the class-wide constant rather than any per-message state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    // 是否展示老版的房间介绍
    private int oldRoomIntroFlag = 0;

    /**
     * Stays 0 unless a key spelled oldRoomIntroFlag is present or the setter is called.
     */
    public int getOldRoomIntroFlag() {
        return oldRoomIntroFlag;
    }

    public void setOldRoomIntroFlag(int oldRoomIntroFlag) {
        this.oldRoomIntroFlag = oldRoomIntroFlag;
    }

}
