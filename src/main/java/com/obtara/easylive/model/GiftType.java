/*
 * Holds one gift type's data as read from JSON by Gson, which fills the protected fields through
 * their @SerializedName keys; the getters and setters only read and write those fields with no
 * checks, and the class can be Java-serialized.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class GiftType implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed so that instances serialized earlier still deserialize; changing it makes those
     * streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -5502946540241814238L;
    /**
     * Gson binds by the annotated key, not the field name, so a field can be renamed freely, but
     * editing a key string changes which JSON value is read. A missing int key leaves 0.
     */
    @SerializedName("coins")
    protected int coins;
    @SerializedName("id")
    protected int id;
    @SerializedName("imgurl")
    protected String imgurl;
    @SerializedName("name")
    protected String name;
    /**
     * Key and field spelling differ here: the JSON key "origin_imgurl" fills origin_imgUrl, as
     * "paint_imgurl" fills paintImgurl below.
     */
    @SerializedName("origin_imgurl")
    protected String origin_imgUrl;
    @SerializedName("quantifier")
    protected String quantifier;
    @SerializedName("type")
    protected int type;
    @SerializedName("corner_text")
    protected String corner_text;
    @SerializedName("corner_imgurl")
    protected String corner_imgUrl;
    /**
     * A missing string key leaves the field null, and its getter returns that null unchanged.
     */
    @SerializedName("paint_imgurl")
    protected String paintImgurl;

    public int getCoins() {
        return this.coins;
    }

    public String getCorner_imgUrl() {
        return this.corner_imgUrl;
    }

    public String getCorner_text() {
        return this.corner_text;
    }

    public int getId() {
        return this.id;
    }

    public String getImgurl() {
        return this.imgurl;
    }

    public String getName() {
        return this.name;
    }

    public String getOrigin_imgUrl() {
        return this.origin_imgUrl;
    }

    public String getPaintImgurl() {
        return this.paintImgurl;
    }

    public String getQuantifier() {
        return this.quantifier;
    }

    public int getType() {
        return this.type;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setCorner_imgUrl(String corner_imgUrl) {
        this.corner_imgUrl = corner_imgUrl;
    }

    public void setCorner_text(String corner_text) {
        this.corner_text = corner_text;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrigin_imgUrl(String origin_imgUrl) {
        this.origin_imgUrl = origin_imgUrl;
    }

    public void setPaintImgurl(String paintImgurl) {
        this.paintImgurl = paintImgurl;
    }

    public void setQuantifier(String quantifier) {
        this.quantifier = quantifier;
    }

    public void setType(int type) {
        this.type = type;
    }
}
