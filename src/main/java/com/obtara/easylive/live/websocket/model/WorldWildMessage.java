/*
 * Gson-mapped, Serializable record of a websocket message. It carries anchor and sender details, a
 * popularity increment, body text, a String session id and a subtype, plus duration and a redirect
 * link, which have no @SerializedName.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WorldWildMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 世界频道消息
     */
    public static final int TYPE_WORLD = 2;
    public static final int TYPE_NOBLE = 3;
    public static final int TYPE_LOTTERY = 4;

    /**
     * Marker annotation with no members and SOURCE retention. It is dropped at compile time, so
     * nothing checks values against the TYPE constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WorldMsgType {}

    @SerializedName("anchorid")
    public int anchorid;
    @SerializedName("anchornickname")
    public String anchornickname;
    @SerializedName("headphoto")
    public String headphoto;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("userid")
    public int userid;

    @SerializedName("incrPopular")
    public int incrPopular;
    @SerializedName("msgbody")
    public String msgbody;
    @SerializedName("sessionid")
    public String sessionid;
    @SerializedName("subtype")
    public int subtype;
    @SerializedName("userlevel")
    public int userlevel;

    public int duration;

    public String redirecturl;

}
