/*
 * Describes the top-scoring user of a PK, held in PKEndInfo.mvp: avatar URL, nickname_blob, a
 * double score and an int id. Each accessor reads or writes one field directly. The fields carry
 * no @SerializedName, so name-based binding uses these exact spellings.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class PKMvpUserInfo implements Serializable {
    //    头像url地址
    private String headphoto;
    //    用户昵称
    private String nickname_blob;
    //    分数.
    private double score;
    //    用户id
    private int userid;

    public String getHeadphoto() {
        return headphoto;
    }

    public String getNickname_blob() {
        return nickname_blob;
    }

    public double getScore() {
        return score;
    }

    public int getUserid() {
        return userid;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public void setNickname_blob(String nickname_blob) {
        this.nickname_blob = nickname_blob;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
