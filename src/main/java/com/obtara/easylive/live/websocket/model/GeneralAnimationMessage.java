/*
 * Generic animation message whose subtype is a string, carrying user display data plus fan club
 * fields; the string constants name the message kinds.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GeneralAnimationMessage implements Serializable {
    private static final long serialVersionUID = -7045702985233356069L;
    public static final String TYPE_HOT_RANK_CARD = "sendhotrankcard";
    public static final String TYPE_DAY_RANK_FIRST = "dayrankfirst";
    public static final String TYPE_RENEWAL_FANS_GROUP = "renewalfansgroup";
    public static final String TYPE_JOIN_FANS_GROUP = "joinfansgroup";
    /**
     * TYPE_FAN_CLUB_LEVEL_UP and TYPE_FAN_CLUB_LEVEL_UP_NEW hold the same string "fansClubV2", so
     * a check against either one matches the same messages.
     */
    public static final String TYPE_FAN_CLUB_LEVEL_UP = "fansClubV2"; // 粉丝团等级变化消息
    public static final String TYPE_FAN_CLUB_LEVEL_UP_NEW = "fansClubV2"; // 粉丝团等级变化消息

    @SerializedName("userlevel")
    public int userlevel;
    @SerializedName("subtype")
    public String subtype;
    @SerializedName("headphoto")
    public String headphoto;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("color")
    public String color;
    @SerializedName("msgbody")
    public String msgbody;
    @SerializedName("userid")
    public int userid;
    @SerializedName("sessionid")
    public int sessionid;

    /**
     * These fan fields carry no annotation, so they bind to camel-case keys such as "fansLevel"
     * and "oldFansLevel", unlike the lower-case keys above; missing ints read 0.
     */
    public int fansLevel;
    public String fansEffects;
    public int fansAnimation;
    public int incrpopular;
    public String fansName;
    public int oldFansLevel;
}
