/*
 * Describes one gift item read from JSON, whose numeric category decides its kind. Each is-method
 * compares that category with one of the five constants, so a category matching none of them makes
 * all five return false.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GameGift implements Serializable {

    /**
     * Fixed so that Java serialization of stored instances stays compatible with this class when
     * compatible changes such as added fields are made.
     */
    private static final long serialVersionUID = 4319356754088314941L;

    public static final int GAME_GIFT_TYPE_NORMAL = 5; // 普通礼物
    public static final int GAME_GIFT_TYPE_BUBBLE = 101; // 语音气泡
    public static final int GAME_GIFT_TYPE_SEAT = 102; // 座驾
    public static final int GAME_GIFT_TYPE_HEAD_PHOTO_FRAME = 103; // 头像框
    public static final int GAME_GIFT_TYPE_DEBRIS = 104; // 碎片

    /**
     * Gson fills this field from the JSON key imgurl, not from the field name.
     */
    @SerializedName("imgurl")
    private String imgUrl;
    /**
     * Expected to hold one of the GAME_GIFT_TYPE values. For example, 101 makes only isBubble true
     * and 104 makes only isDebris true.
     */
    private int category;
    private int coins;
    private String id;
    private String name;

    public int getCategory() {
        return category;
    }

    public int getCoins() {
        return coins;
    }

    public String getId() {
        return id;
    }

    /**
     * 可以用来展示的地址
     */
    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * @return true: 送的是语音气泡
     */
    public boolean isBubble() {
        return category == GAME_GIFT_TYPE_BUBBLE;
    }

    /**
     * @return true: 碎片
     */
    public boolean isDebris() {
        return category == GAME_GIFT_TYPE_DEBRIS;
    }

    /**
     * @return true: 送的是头像框
     */
    public boolean isHeadPhotoFrame() {
        return category == GAME_GIFT_TYPE_HEAD_PHOTO_FRAME;
    }

    /**
     * @return true: 普通道具礼物
     */
    public boolean isNormalGift() {
        return category == GAME_GIFT_TYPE_NORMAL;
    }

    /**
     * @return true: 送的是座驾
     */
    public boolean isSeat() {
        return category == GAME_GIFT_TYPE_SEAT;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
