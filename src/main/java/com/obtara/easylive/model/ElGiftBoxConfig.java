/*
 * Groups the gift box bubble and icon settings read from the "bubble" and "icon" keys. Gson fills
 * each nested object from its own JSON object, and either one stays null when its key is absent.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ElGiftBoxConfig implements Serializable{

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 3156219054507154121L;

    @SerializedName("bubble")
    private ElGiftBoxConfigBubble bubble;

    @SerializedName("icon")
    private ElGiftBoxConfigIcon icon;

    public ElGiftBoxConfigBubble getBubble() {
        return bubble;
    }

    public ElGiftBoxConfigIcon getIcon() {
        return icon;
    }

    public void setBubble(ElGiftBoxConfigBubble bubble) {
        this.bubble = bubble;
    }

    public void setIcon(ElGiftBoxConfigIcon icon) {
        this.icon = icon;
    }
}
