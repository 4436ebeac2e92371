/*
 * Pairs the anchor's fan club info with the mission list for the side panel. The setter stores the
 * list reference and the getter returns that same reference, so it is null until set.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.List;

/**
 * 主播粉丝团侧边栏
 */
public class AnchorLiveClubFansModel implements Serializable {
    private ClubFansInfo fansInfo; //粉丝团主播任务信息
    private List<ClubFansMissionInfo> taskList;//粉丝团-主播侧边栏

    public ClubFansInfo getFansInfo() {
        return fansInfo;
    }

    public List<ClubFansMissionInfo> getTaskList() {
        return taskList;
    }

    public void setFansInfo(ClubFansInfo fansInfo) {
        this.fansInfo = fansInfo;
    }

    public void setTaskList(List<ClubFansMissionInfo> taskList) {
        this.taskList = taskList;
    }
}
