/*
 * Serializable record of a gift id, a count and a reset int, set through the constructor and read
 * or changed through plain accessors.
 */
package com.obtara.easylive.live.wishlist;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ELWishListSetModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -5302669191801710014L;
    private int giftId;
    private int num;
    private int reset;

    public ELWishListSetModel(int giftId, int num, int reset) {
        this.giftId = giftId;
        this.num = num;
        this.reset = reset;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getNum() {
        return num;
    }

    public int getReset() {
        return reset;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setReset(int reset) {
        this.reset = reset;
    }
}
