/*
 * Level change message for a user or an anchor, with display data, a nested LiveMessage under
 * "uniformessage" and fan fields; the helper checks classify the change by subtype and curlevel.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.model.LiveMessage;

import java.io.Serializable;

public class LevelRelatedMessage implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final int SHOW_USER_LEVEL_UP_ANIMATION = 1;
    public static final int SHOW_ANCHOR_LEVEL_UP_ANIMATION = 2;


    @SerializedName("type")
    public String type;
    @SerializedName("subtype")
    public int subtype;
    @SerializedName("userid")
    public String userid;
    @SerializedName("curlevel")
    public int curlevel;
    @SerializedName("color")
    public String color;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headphoto")
    public String headphoto;
    @SerializedName("label")
    public String label;
    @SerializedName("leveltitle")
    public String leveltitle;
    @SerializedName("uniformessage")
    public LiveMessage uniformessage;
    /**
     * Starts at -1 rather than 0, so an absent key can be told apart from a real zero; Gson builds
     * this class through its no-arg constructor, so this initializer and the one on fansLevel run
     * before parsing.
     */
    @SerializedName("fansbackground")
    public int fansBackground = -1;
    public int fansLevel = -1;
    public String fansName;
    public int isShowFansMedal;  //是否展示粉丝徽章
    /*是否升级为热推星颜*/
    @SerializedName("label_upstar")
    public String upStarLabel;

    public boolean isShowLevelUpAnimation() {
        return subtype == SHOW_ANCHOR_LEVEL_UP_ANIMATION || subtype == SHOW_USER_LEVEL_UP_ANIMATION;
    }

    /**
     * True for a user level-up (subtype 1) with curlevel from 5 to 76 inclusive: 76 passes, while
     * 77 and 4 do not.
     */
    public boolean isUserLowerLevelUp() {
        return subtype == SHOW_USER_LEVEL_UP_ANIMATION && curlevel > 4 && curlevel < 77;
    }

    /**
     * Covers curlevel 77 to 100 for subtype 1, where the lower check ends; level 101 or above and
     * 4 or below match neither check.
     */
    public boolean isUserHigherLevelUp(){
        return subtype == SHOW_USER_LEVEL_UP_ANIMATION && curlevel > 76&& curlevel < 101;
    }
}
