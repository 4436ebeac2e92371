/*
 * Describes one user in a gift wall ranking, with an id, nickname, head photo, a count and a
 * naming flag. @SerializedName binds three fields to lower-case JSON keys, while count and
 * isNaming are read under their own names.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ElGiftWallLightRankInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -7597846229246267029L;

    @SerializedName("headphoto")
    private String headPhoto;

    @SerializedName("nickname")
    private String nickName;

    /**
     * userId is a String here, unlike the int namingUserId in ElGiftWallLightInfo, so comparing
     * the two needs a conversion.
     */
    @SerializedName("userid")
    private String userId;

    private int count;
    private int isNaming;

    public int getCount() {
        return count;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Only exactly 1 counts as naming; 0, any other number and an unset field all give false.
     */
    public boolean isNaming() {
        return isNaming == 1;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public void setIsNaming(int isNaming) {
        this.isNaming = isNaming;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
