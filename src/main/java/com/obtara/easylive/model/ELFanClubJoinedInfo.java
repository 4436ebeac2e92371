/*
 * Joined-state section of fan club data: an ELFanClubBottomInfo progress block, a list of task
 * entries and a task text string, each with a plain getter and setter.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ELFanClubJoinedInfo implements Serializable {

    private static final long serialVersionUID = -8327601568676628634L;
    private ELFanClubBottomInfo             fansInfo;
    /**
     * The task list is stored and returned by reference, and it stays null rather than empty when
     * never set, so iterating it needs a null check first.
     */
    private ArrayList<ELFanClubTaskListInfo> taskList;
    private String                          taskText;

    public ELFanClubBottomInfo getFansInfo() {
        return fansInfo;
    }

    public ArrayList<ELFanClubTaskListInfo> getTaskList() {
        return taskList;
    }

    public String getTaskText() {
        return taskText;
    }

    public void setFansInfo(ELFanClubBottomInfo fansInfo) {
        this.fansInfo = fansInfo;
    }

    public void setTaskList(ArrayList<ELFanClubTaskListInfo> taskList) {
        this.taskList = taskList;
    }

    public void setTaskText(String taskText) {
        this.taskText = taskText;
    }
}
