/*
 * Holds one wish gift entry: record and gift ids, image, name, unit price, target count, count
 * reached so far and a combo flag, with plain getters and setters. It is Serializable because
 * ElWishListModel.deepClone copies its task list through Java serialization.
 */
package com.obtara.easylive.live.wishlist;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ElWishListGiftModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -388809953709485132L;

    private int id;//记录id
    private int giftId;//礼物id
    private String img;//礼物封面图
    private String name;//礼物名称
    private int coins;//礼物单价
    /**
     * num and completedNum become the maximum and the current value in ElWishListGiftProgressView.
     */
    private int num;//要完成的赠送数量
    private int completedNum;//完成的赠送数量
    /**
     * The JSON key differs from the field name, so Gson needs this annotation to fill the field.
     * The flag is kept as an int, not a boolean.
     */
    @SerializedName("iscombo")
    private int isCombo;//是否支持连击

    /**
     * Only this all-fields constructor is declared. Every value is copied in as given, with no
     * range checks.
     */
    public ElWishListGiftModel(int id, int giftId, String img, String name, int coins, int num, int completedNum, int isCombo) {
        this.id = id;
        this.giftId = giftId;
        this.img = img;
        this.name = name;
        this.coins = coins;
        this.num = num;
        this.completedNum = completedNum;
        this.isCombo = isCombo;
    }

    public int getCoins() {
        return coins;
    }

    public int getCompletedNum() {
        return completedNum;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getIsCombo() {
        return isCombo;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setCompletedNum(int completedNum) {
        this.completedNum = completedNum;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsCombo(int isCombo) {
        this.isCombo = isCombo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
