/*
 * Top-level fan club data: a join status, the club's top info, a joined section, a not-joined
 * section and a SimpleUserInfo. joinedInfo is bound to the JSON key "joinInfo", while the other
 * fields bind under their own names. Nothing here ties joinStatus to which section is present, so
 * either section may be null whatever the status.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ELFanClubInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    // joinStatus -- 加入粉丝团状态
    private int                   joinStatus;
    private ELFanClubTopInfo      fansInfo;
    /**
     * The Java name joinedInfo differs from the key "joinInfo"; if this annotation is dropped
     * during a rename, the section stays null after deserialization without any error.
     */
    @SerializedName("joinInfo")
    private ELFanClubJoinedInfo   joinedInfo;
    private ELFanClubNotJoinInfo  notJoinInfo;
    private SimpleUserInfo        userInfo;

    public ELFanClubTopInfo getFansInfo() {
        return fansInfo;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public ELFanClubJoinedInfo getJoinedInfo() {
        return joinedInfo;
    }

    public ELFanClubNotJoinInfo getNotJoinInfo() {
        return notJoinInfo;
    }

    public SimpleUserInfo getUserInfo() {
        return userInfo;
    }

    public void setFansInfo(ELFanClubTopInfo fansInfo) {
        this.fansInfo = fansInfo;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public void setJoinedInfo(ELFanClubJoinedInfo joinedInfo) {
        this.joinedInfo = joinedInfo;
    }

    public void setNotJoinInfo(ELFanClubNotJoinInfo notJoinInfo) {
        this.notJoinInfo = notJoinInfo;
    }

    public void setUserInfo(SimpleUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
