/*
 * Pairs a SimpleUserInfo, read from the user key, with a RoomOperationInfo, read from the
 * operationInfo key, on top of BaseSimpleUserInfo. Either one stays null when its key is absent,
 * so callers must check both.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.special.model.BaseSimpleUserInfo;

import java.io.Serializable;

public class RoomOtherUserInfo extends BaseSimpleUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("user")
    private SimpleUserInfo user;


    @SerializedName("operationInfo")
    private RoomOperationInfo operationInfo;

    public RoomOperationInfo getOperationInfo() {
        return operationInfo;
    }

    public SimpleUserInfo getUser() {
        return user;
    }

    public void setOperationInfo(RoomOperationInfo operationInfo) {
        this.operationInfo = operationInfo;
    }

    public void setUser(SimpleUserInfo user) {
        this.user = user;
    }
}
