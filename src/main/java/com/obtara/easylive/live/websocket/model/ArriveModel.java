/*
 * Serializable payload describing a user entering a room: identity, levels, fan badge data, seat
 * display flags, labels and the resource data for the entry effect. Gson fills the fields. Three
 * helper methods derive flags from them: isAnchor checks anchorid through UserSession,
 * isOpenNobleInvisible checks userid, and isShowFansEffect checks fanseffects. Because the class
 * has an implicit no-arg constructor, fansLevel and fansBackground stay -1 when their keys are
 * absent.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.special.global.UserSession;

import java.io.Serializable;

public class ArriveModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int PLAY_WORK_JOIN_ROOM_CATEGORY_FOUR = 4;

    public static final int PLAY_WORK_JOIN_ROOM_CATEGORY_THREE = 3;

    public static final int PLAY_WORK_JOIN_ROOM_CATEGORY_TWO = 2;

    public static final int PLAY_WORK_JOIN_ROOM_CATEGORY_ONE = 1;

    /**
     * 是否展示粉丝信息
     */
    public int isShowFansMedal;
    /**
     * 观众等级
     */
    @SerializedName("userlevel")
    public int userlevel;
    /**
     * 天使等级
     */
    @SerializedName("angellevel")
    public int angellevel;
    @SerializedName("relationshiplevel")
    public int relationshiplevel;
    /**
     * 是否有VIP
     */
    @SerializedName("vipid")
    public int vipid;

    /**
     * 观众userID
     */
    @SerializedName("userid")
    public String userid;

    /**
     * 主播ID
     */
    @SerializedName("anchorid")
    public int anchorid;

    /**
     * 粉丝名字
     */
    public String fansName;

    public String enterRoomWordV3;

    public String seatMp4url;
    /**
     * 粉丝等级
     */
    public int fansLevel = -1;

    /**
     * 背景粉丝团appid
     */
    @SerializedName("fansbackground")
    public int fansBackground = -1;

    /**
     * 配置粉丝标签资源url
     */
    @SerializedName("picUrlV2")
    public String picUrlV2;

    /**
     * "seatShowType":0备注：必传(1: 显示观众图标, 0: 不显示观众图标, 上坐、离座用的)
     */
    @SerializedName("seatShowType")
    public int seatShowType;

    /**
     * 财富展台皮肤
     */
    @SerializedName("vipEffectTypeV2")
    public int vipEffectTypeV2;

    /**
     * 1为显示v1粉丝特效 0为不显示
     */
    private int fanseffects;

    /**
     * 标签内容:"label":"超级电竞迷"
     */
    @SerializedName("label")
    public String label;
    /**
     * 1为新用户提示 其他为隐藏，默认为0
     */
    @SerializedName("label_newuser")
    public int labelNewUser;

    public String msgbody;
    /**
     * 1为用户上传了头像，其他为未上传
     */
    public int gender;
    /**
     * nickname":"\ud83d\ude08\ud83d\ude08"
     */
    @SerializedName("nickname")
    public String nickname;
    /**
     * 头像url
     */
    @SerializedName("headphoto")
    public String headphoto;

    /**
     * "label_upstar":"标签内容"
     */

    @SerializedName("label_upstar")
    public String upStarLabel;

    /**
     * 潜入房间资源相关数据
     */
    @SerializedName("resourceParam")
    public ELResourceParam resourceParam;

    public ELResourceParam getResourceParam() {
        return resourceParam;
    }

    /**
     * True when anchorid is the logged-in user's id, as decided by UserSession.
     */
    public boolean isAnchor() {
        return UserSession.isLoggedInUserId(anchorid);
    }

    /**
     * True only when userid is exactly the string "66". A null userid returns false because equals
     * is called on the literal, and so does a differently formatted value such as " 66".
     */
    public boolean isOpenNobleInvisible() {
        return "66".equals(userid);
    }

    /**
     * fanseffects is private and has no setter here, so its value comes from deserialization,
     * where it is bound by its field name. Any value other than 1, including 0 or a missing key,
     * gives false.
     */
    public boolean isShowFansEffect() {
        return fanseffects == 1;
    }

    public void setResourceParam(ELResourceParam resourceParam) {
        this.resourceParam = resourceParam;
    }
}
