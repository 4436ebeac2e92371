/*
 * Serializable update message with a type string, an int subtype and an ElWishListModel payload;
 * it only stores and returns these fields.
 */
package com.obtara.easylive.live.wishlist;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 心愿单更新消息
 */
public class ELWishListUpdateMsg implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A fixed id keeps serialized messages readable across compatible class changes.
     */
    private static final long serialVersionUID = 1376839102001489230L;
    private String type;
    private int subtype;
    private ElWishListModel data;

    public ElWishListModel getData() {
        return data;
    }

    public int getSubtype() {
        return subtype;
    }

    public String getType() {
        return type;
    }

    public void setData(ElWishListModel data) {
        this.data = data;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setType(String type) {
        this.type = type;
    }
}
