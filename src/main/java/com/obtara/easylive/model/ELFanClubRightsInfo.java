/*
 * Groups one ELFanClubBottomInfo block with a list of per-level rights entries. Both fields are
 * plain holders and stay null until set.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @类名: ELFanClubRightsInfo
 * @功能描述: 粉丝团权益模型
 */

public class ELFanClubRightsInfo implements Serializable {

    private ELFanClubBottomInfo fansInfo;
    /**
     * Elements keep the order in which they were set or deserialized.
     */
    private ArrayList<ELFanClubRightsListInfo> list;

    public ELFanClubBottomInfo getFansInfo() {
        return fansInfo;
    }

    public ArrayList<ELFanClubRightsListInfo> getList() {
        return list;
    }

    public void setFansInfo(ELFanClubBottomInfo fansInfo) {
        this.fansInfo = fansInfo;
    }

    public void setList(ArrayList<ELFanClubRightsListInfo> list) {
        this.list = list;
    }
}
