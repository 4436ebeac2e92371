/*
 * Serializable state of one PK round: ids, a pattern, the current stage, timing ints, the MCUser
 * entries pkuserinfo and targetuserinfo, contributor lists, participants and a PkStageConfig.
 * Seventeen fields carry SerializedName, and curRoomAnchorId is the one field without it; isMute,
 * read from ismute, is private and exposed only as a boolean.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.model.mc.MCUser;

import androidx.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class PkStartMsg implements Serializable {
    public static final int PK_STAGE_MATCH_END = 0;// 停止匹配
    public static final int PK_STAGE_PREPARE = 1;// 开始匹配。即将开始
    public static final int PK_STAGE_PKING = 2;// pk开始
    public static final int PK_STAGE_PUNISH = 3;// 惩罚阶段

    /** The values the stage field takes: PK_STAGE_MATCH_END, PK_STAGE_PREPARE, PK_STAGE_PKING, PK_STAGE_PUNISH. */
    @IntDef({PK_STAGE_MATCH_END, PK_STAGE_PREPARE, PK_STAGE_PKING, PK_STAGE_PUNISH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PkStage {
    }

    private static final long serialVersionUID = 1L;

    @SerializedName("type")
    public String type;
    @SerializedName("userid")
    public int userid;
    @SerializedName("pkid")
    public int pkid;
    @SerializedName("pattern")
    public int pattern;
    @SerializedName("stage")
    public int stage;
    @SerializedName("startgap")
    public int startgap;
    @SerializedName("passtime")
    public int passtime;
    @SerializedName("pkduration")
    public int pkduration;
    @SerializedName("attackseconds")
    public int attackseconds;
    @SerializedName("attackstarttime")
    public int attackstarttime;
    @SerializedName("pkuserinfo")
    public MCUser pkuserinfo;
    @SerializedName("duration")
    public int duration;
    @SerializedName("targetuserinfo")
    public MCUser targetuserinfo;
    @SerializedName("contributorlist")
    public List<Contributor> contributorlist;
    @SerializedName("userinfo")
    public List<MCUser> userinfo;
    @SerializedName("stageconfig")
    public PkStageConfig stageConfig;
    /**
     * Carries no SerializedName annotation; code writes it through setCurRoomAnchorId.
     */
    private int curRoomAnchorId;
    @SerializedName("ismute")
    private int isMute;//pk禁麦, 0:不禁麦 1：禁麦

    public int getCurRoomAnchorId() {
        return curRoomAnchorId;
    }

    /**
     * Any value other than 1, such as 2 or the 0 left by an absent key, returns false.
     */
    public boolean isMute() {
        return isMute == 1;
    }

    public void setCurRoomAnchorId(int curRoomAnchorId) {
        this.curRoomAnchorId = curRoomAnchorId;
    }

    /**
     * Pairs a user id with a list of MCUser entries; PkUpdateScoreMsg reuses this nested type for
     * its contributor list.
     */
    public static class Contributor implements Serializable {
        @SerializedName("userid")
        public int userid;
        @SerializedName("list")
        public List<MCUser> list;
    }
}
