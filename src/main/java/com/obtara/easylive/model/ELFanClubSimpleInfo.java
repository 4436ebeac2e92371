/*
 * Holds fan club summary data: level details, club name, member count and a join flag. The flag is
 * stored as an int but exposed as a boolean.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * 粉丝团 请看顶部粉丝团等级信息数据
 */
public class ELFanClubSimpleInfo implements Serializable {
    private static final long serialVersionUID = 4950130458825127630L;
    private ELFanClubSimpleLevelInfo fansLevel;
    private String fansName;
    private int fansNum;
    private int joinStatus;//是否加入粉丝团   0:未加入  1：已加入

    public ELFanClubSimpleLevelInfo getFansLevel() {
        return fansLevel;
    }

    public String getFansName() {
        return fansName;
    }

    public int getFansNum() {
        return fansNum;
    }

    /**
     * Only the stored value 1 counts as joined, so 0 and any other code read as false.
     */
    public boolean getJoinStatus() {
        return joinStatus == 1;
    }

    public void setFansLevel(ELFanClubSimpleLevelInfo fansLevel) {
        this.fansLevel = fansLevel;
    }

    public void setFansName(String fansName) {
        this.fansName = fansName;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    /**
     * Writes back only 1 or 0, so a get-then-set round trip turns any other stored code into 0.
     */
    public void setJoinStatus(boolean joinStatus) {
        this.joinStatus = joinStatus ? 1 : 0;
    }
}
