/*
 * Serializable PK invitation update: a type, a subtype (per its comment, 1 while an invitation is
 * in progress and 2 when re-inviting after a cancel), and the invited user's id, bound from the
 * userid key.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * P人PK邀请状态更新
 */
public class ELAudioPKInvitationUpdateMsg implements Serializable {

    private static final long serialVersionUID = -3719239500662651071L;

    private String type;

    /***
     * 1,:正在发起邀请 2:取消PK重新发起邀请
     */
    private int subtype;
    /***
     * 被邀请方userId
     */
    @SerializedName("userid")
    private int userId;

    public int getSubtype() {
        return subtype;
    }

    public String getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

}
