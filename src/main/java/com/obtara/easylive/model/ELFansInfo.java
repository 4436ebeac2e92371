/*
 * Small serializable pair of a fan club name and a fan club level, also used as nested data in
 * ELPKContributionItemInfo.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class ELFansInfo implements Serializable {
    private static final long serialVersionUID = 7428995104132778236L;
    private String fansClubName;// 粉丝团名称
    /**
     * Stays 0 when unset.
     */
    private int fansLevel;// 粉丝团等级

    public String getFansClubName() {
        return fansClubName;
    }

    public int getFansLevel() {
        return fansLevel;
    }

    public void setFansClubName(String fansClubName) {
        this.fansClubName = fansClubName;
    }

    public void setFansLevel(int fansLevel) {
        this.fansLevel = fansLevel;
    }
}
