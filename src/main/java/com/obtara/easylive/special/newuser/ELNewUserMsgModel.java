/*
 * Holds the welcome message shown when a new user enters a live room, filled by Gson from JSON.
 * Each field is bound to a lowercase JSON key through @SerializedName, so renaming a Java field
 * does not change the wire format. It implements Serializable, so instances can also travel
 * through Java serialization, for example inside an Intent.
 */
package com.obtara.easylive.special.newuser;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * Class 新用户进入直播间欢迎语实体
 */
public class ELNewUserMsgModel implements Serializable {

    /**
     * Gson skips static fields by default, so this patch hook is never read from or written to
     * JSON.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("anchorheadphoto")
    private String anchorHeadPhoto;

    @SerializedName("userheadphotoborderid")
    private String headPhotoBorderId;

    /**
     * The JSON key "userheadphoto" fills newUserHeadPhoto; the Java names do not match the keys
     * one to one.
     */
    @SerializedName("userheadphoto")
    private String newUserHeadPhoto;

    @SerializedName("type")
    private String type;

    @SerializedName("userbody")
    private String userbody;

    @SerializedName("webpurl")
    private String webpurl;

    public String getAnchorHeadPhoto() {
        return anchorHeadPhoto;
    }

    public String getHeadPhotoBorderId() {
        return headPhotoBorderId;
    }

    public String getNewUserHeadPhoto() {
        return newUserHeadPhoto;
    }

    public String getType() {
        return type;
    }

    public String getUserbody() {
        return userbody;
    }

    public String getWebpurl() {
        return webpurl;
    }

    public void setAnchorHeadPhoto(String anchorHeadPhoto) {
        this.anchorHeadPhoto = anchorHeadPhoto;
    }

    public void setHeadPhotoBorderId(String headPhotoBorderId) {
        this.headPhotoBorderId = headPhotoBorderId;
    }

    public void setNewUserHeadPhoto(String newUserHeadPhoto) {
        this.newUserHeadPhoto = newUserHeadPhoto;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserbody(String userbody) {
        this.userbody = userbody;
    }

    public void setWebpurl(String webpurl) {
        this.webpurl = webpurl;
    }
}
