/*
 * Serializable model for a fan club ranking: a club name and a member count, a list of ranked
 * entries, a separate entry named myself, and a top level value. There is no logic here, and
 * nothing links the fields to each other. Each field is set and read on its own, so it stays null
 * or 0 when the source omits it.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ELFanClubRankInfo implements Serializable {

    private String fansName;
    private int fansNum;
    private ArrayList<ELFanClubListInfo> list;
    /**
     * Held apart from list, and nothing here checks whether this entry also appears in list.
     */
    private ELFanClubListInfo myself;
    private int topLevel;

    public String getFansName() {
        return fansName;
    }

    public int getFansNum() {
        return fansNum;
    }

    public ArrayList<ELFanClubListInfo> getList() {
        return list;
    }

    public ELFanClubListInfo getMyself() {
        return myself;
    }

    public int getTopLevel() {
        return topLevel;
    }

    public void setFansName(String fansName) {
        this.fansName = fansName;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public void setList(ArrayList<ELFanClubListInfo> list) {
        this.list = list;
    }

    public void setMyself(ELFanClubListInfo myself) {
        this.myself = myself;
    }

    public void setTopLevel(int topLevel) {
        this.topLevel = topLevel;
    }
}
