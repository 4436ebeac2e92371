/*
 * Gson-mapped minimal user profile with four string fields, each bound to a JSON key identical to
 * its field name.
 */
package com.obtara.easylive.special.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserSimpleInfo implements Serializable {

    @SerializedName("headphoto")
    private String headphoto;
    @SerializedName("nickname")
    private String nickname;
    /**
     * Kept beside nickname as a separate string. This class neither derives one from the other nor
     * checks that they agree.
     */
    @SerializedName("nickname_blob")
    private String nickname_blob;
    /**
     * userid is a String here, so compare it with equals rather than ==. Callers holding an int id
     * must convert it first.
     */
    @SerializedName("userid")
    private String userid;

    public String getHeadphoto() {
        return headphoto;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNickname_blob() {
        return nickname_blob;
    }

    public String getUserid() {
        return userid;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNickname_blob(String nickname_blob) {
        this.nickname_blob = nickname_blob;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
