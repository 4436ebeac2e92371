/*
 * Asks the client to play the gift animation named by the animation string, with two boolean
 * checks derived from subtype and from the "forceflush" key.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ELPlayGiftAnimMsg implements Serializable {
    private static final long serialVersionUID = 9028584906780154926L;
    private String type;
    private int subtype;
    private String animation;
    @SerializedName("forceflush")
    private int forceFlush;

    /**
     * A subtype of 1 makes isUnlockGiftType true; any other value, including a missing subtype
     * that reads 0, makes it false.
     */
    private static final int PLAY_GIFT_ANIM_TYPE_UNLOCK_GIFT = 1;

    public String getAnimation() {
        return animation;
    }

    public int getSubtype() {
        return subtype;
    }

    public String getType() {
        return type;
    }

    public boolean isUnlockGiftType(){
        return subtype == PLAY_GIFT_ANIM_TYPE_UNLOCK_GIFT;
    }

    /**
     * True only for exactly 1, so 0, a missing key or a value such as 2 all give false; forceFlush
     * has no setter and gets its value only from deserialization.
     */
    public boolean needForceFlush(){
        return forceFlush == 1;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setType(String type) {
        this.type = type;
    }
}
