/*
 * Serializable description of one prop: an int id, name, description and use message, two timing
 * ints, a score map, a winner anchor id and a BaseUserInfo, alongside three int type constants
 * numbered 1 to 3.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.model.BaseUserInfo;

import java.io.Serializable;
import java.util.Map;

public class PkPropInfo implements Serializable {

    private static final long serialVersionUID = 1151266483116944782L;

    public static final int PK_PROP_TYPE_SMALL_BLOOD_BOTTLE = 1;// 小血瓶
    public static final int PK_PROP_TYPE_BIG_BLOOD_BOTTLE = 2;// 大血瓶
    public static final int PK_PROP_TYPE_WAR_FOG = 3;

    public int propid;
    public String propname;
    public String desc;
    public String usemsg;
    public int effectivetime;
    public int starttime;
    /**
     * Gson parses the JSON object's string keys into Integer map keys, each paired with a Float
     * value.
     */
    @SerializedName("pkcompetepropscore")
    public Map<Integer, Float> pkCompetePropScore;
    public int winneranchorid;
    public BaseUserInfo userinfo;
}
