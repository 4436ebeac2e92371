/*
 * Carries a wish-list treasure box message: Gson fills the box info, wished gift, type and naming
 * user from the keys in @SerializedName, and msgBody by its field name; each field has a getter
 * and setter.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.live.wishlist.ElWishListTreasureBoxInfo;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.model.SimpleUserInfo;

import java.io.Serializable;

public class ElWishListTreasureBoxMsg implements Serializable {
    private static final long serialVersionUID = 7893962146835813469L;

    private String msgBody;

    /**
     * The m-prefixed fields bind to keys without the prefix, boxinfo in lowercase and
     * wishGiftInfo, while their accessors also drop the prefix.
     */
    @SerializedName("boxinfo")
    private ElWishListTreasureBoxInfo mBoxInfo;

    @SerializedName("wishGiftInfo")
    private LiveGift mLiveGift;

    public ElWishListTreasureBoxInfo getBoxInfo() {
        return mBoxInfo;
    }

    public void setBoxInfo(ElWishListTreasureBoxInfo boxInfo) {
        mBoxInfo = boxInfo;
    }

    public LiveGift getLiveGift() {
        return mLiveGift;
    }

    public void setLiveGift(LiveGift liveGift) {
        mLiveGift = liveGift;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    @SerializedName("type")
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @SerializedName("namingUserInfo")
    private SimpleUserInfo namingUserInfo;

    public SimpleUserInfo getNamingUserInfo() {
        return namingUserInfo;
    }

    public void setNamingUserInfo(SimpleUserInfo namingUserInfo) {
        this.namingUserInfo = namingUserInfo;
    }
}
