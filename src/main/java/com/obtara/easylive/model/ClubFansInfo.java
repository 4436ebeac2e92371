/*
 * Serializable holder for a fan club summary: a name, an image string, a family count, a member
 * count and a list of member head entries. Each field is reached through a plain getter and setter
 * with no logic between them.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.List;

public class ClubFansInfo implements Serializable {

    private int                   fansFamilyNum;
    private String                img;
    /**
     * The setter stores the caller's list reference and the getter returns that same list, so
     * changes made through either call show up here.
     */
    private List<ClubFansHeadInfo> membersList;
    /**
     * membersNum is set apart from membersList, so nothing here keeps it equal to the list's size.
     */
    private int                   membersNum;
    private String                name;

    public int getFansFamilyNum() {
        return fansFamilyNum;
    }

    public String getImg() {
        return img;
    }

    public List<ClubFansHeadInfo> getMembersList() {
        return membersList;
    }

    public int getMembersNum() {
        return membersNum;
    }

    public String getName() {
        return name;
    }

    public void setFansFamilyNum(int fansFamilyNum) {
        this.fansFamilyNum = fansFamilyNum;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMembersList(List<ClubFansHeadInfo> membersList) {
        this.membersList = membersList;
    }

    public void setMembersNum(int membersNum) {
        this.membersNum = membersNum;
    }

    public void setName(String name) {
        this.name = name;
    }
}
