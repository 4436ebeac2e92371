/*
 * Holds a treasure-box-opened message: Gson binds the naming user, opened gift, type and userid
 * from JSON, and grabGiftUserInfo, which has no @SerializedName, is matched by its field name or
 * set through its setter.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.model.SimpleUserInfo;

import java.io.Serializable;

public class ElWishListOpenTreasureBoxMsg implements Serializable {
    private static final long serialVersionUID = -3542769534770400236L;

    @SerializedName("namingUserInfo")
    private SimpleUserInfo namingUserInfo;

    /**
     * The JSON key giftInfo fills openGift, so the two names differ.
     */
    @SerializedName("giftInfo")
    private LiveGift openGift;

    @SerializedName("type")
    private String type;

    public SimpleUserInfo getGrabGiftUserInfo() {
        return grabGiftUserInfo;
    }

    @SerializedName("userid")
    private String userid;

    /**
     * The only setter in the class; the other fields get values from deserialization alone.
     */
    public void setGrabGiftUserInfo(SimpleUserInfo grabGiftUserInfo) {
        this.grabGiftUserInfo = grabGiftUserInfo;
    }

    //礼物实际接收人
    private SimpleUserInfo grabGiftUserInfo;

    public SimpleUserInfo getNamingUserInfo() {
        return namingUserInfo;
    }

    public LiveGift getOpenGift() {
        return openGift;
    }

    public String getType() {
        return type;
    }
}
