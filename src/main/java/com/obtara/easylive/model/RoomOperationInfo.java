/*
 * Serializable bean holding a user id, a nickname and a long time value, each read and written
 * through plain accessors with no checks, so unset fields stay null or zero.
 */
package com.obtara.easylive.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class RoomOperationInfo implements Serializable {
    /**
     * Static, so Java serialization never writes it with an instance's fields.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String nickname;
    private int userid;
    private long time;


    public String getNickname() {
        return nickname;
    }

    public long getTime() {
        return time;
    }

    public int getUserid() {
        return userid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
