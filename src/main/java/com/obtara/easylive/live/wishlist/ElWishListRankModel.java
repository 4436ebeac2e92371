/*
 * Holds one ranking entry: user id, avatar image, avatar border value and score, with Gson keys
 * mapped for the two avatar fields. ElWishListRankView shows the avatar and score, and it posts
 * the user id when the avatar is tapped.
 */
package com.obtara.easylive.live.wishlist;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ElWishListRankModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -626339170569233391L;

    private int userid;
    /**
     * The JSON keys are all lower case, so these annotations are what map them onto the camel-case
     * fields.
     */
    @SerializedName("headphoto")
    private String headPhoto;
    @SerializedName("headphotoborder")
    private int headPhotoBorder;
    /**
     * Shown as the badge text after formatting, and passed as a string to
     * StringUtils.formatWanCount.
     */
    private int score;

    public ElWishListRankModel(int userid, String headPhoto, int headPhotoBorder, int score) {
        this.userid = userid;
        this.headPhoto = headPhoto;
        this.headPhotoBorder = headPhotoBorder;
        this.score = score;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public int getHeadPhotoBorder() {
        return headPhotoBorder;
    }

    public int getScore() {
        return score;
    }

    public int getUserid() {
        return userid;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public void setHeadPhotoBorder(int headPhotoBorder) {
        this.headPhotoBorder = headPhotoBorder;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
