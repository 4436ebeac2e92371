/*
 * Holds a family count, a member count, a name, an image and a member list. Gson maps each field
 * by its own name except image, which comes from the key img. No method derives one field from
 * another.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 已加入后粉丝团外面数据
 */
public class ELFanClubTopInfo implements Serializable {

    private int fansFamilyNum;
    /**
     * Set on its own, so nothing keeps this count equal to the size of membersList.
     */
    private int membersNum;
    private String name;
    /**
     * The JSON key is img, while the getter and setter still use the name image.
     */
    @SerializedName("img")
    private String image;
    private ArrayList<ELFanClubMemberListInfo> membersList;

    public int getFansFamilyNum() {
        return fansFamilyNum;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<ELFanClubMemberListInfo> getMembersList() {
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

    public void setImage(String image) {
        this.image = image;
    }

    public void setMembersList(ArrayList<ELFanClubMemberListInfo> membersList) {
        this.membersList = membersList;
    }

    public void setMembersNum(int membersNum) {
        this.membersNum = membersNum;
    }

    public void setName(String name) {
        this.name = name;
    }
}
