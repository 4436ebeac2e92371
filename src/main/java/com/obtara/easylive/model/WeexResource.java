/*
 * Collects into one serializable object the string values Gson reads for many page keys, such as
 * angel, seat, shop and checkin. Only angel and seat are private with accessors; every other field
 * is public and read directly.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @ClassName: WeexResource
 */
public class WeexResource implements Serializable {
    /**
     * Declared so Java serialization keeps the same version id when fields are added.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("angel")
    private String angel;

    @SerializedName("seat")
    private String seat;

    @SerializedName("elTurntableRank")
    public String elTurntableRank;

    @SerializedName("my_prop")
    public String my_prop;

    @SerializedName("photoPreview")
    public String photoPreview;

    @SerializedName("fans_group")
    public String fans_group;

    @SerializedName("noble_live")
    public String noble_live;

    @SerializedName("noble_purchasePage")
    public String noble_purchasePage;

    @SerializedName("my_noble")
    public String my_noble;

    @SerializedName("tortavio_my_backpack")
    public String tortavio_my_backpack;

    @SerializedName("shop")
    public String shop;

    @SerializedName("changbamylive")
    public String changbamylive;

    @SerializedName("elThirdShop")
    public String elThirdShop;

    @SerializedName("wdpage")
    public String wdpage;

    @SerializedName("elMyLive")
    public String elMyLive;

    @SerializedName("elComments")
    public String elComments;

    @SerializedName("elMyViewHistory")
    public String elMyViewHistory;

    @SerializedName("bindPhoneBind")
    public String bindPhoneBind;

    @SerializedName("bindPhoneChange")
    public String bindPhoneChange;

    /**
     * The only field whose Java name differs from its JSON key, "pk_ranking"; when tracing a key,
     * search by the annotation value.
     */
    @SerializedName("pk_ranking")
    public String pkRank;

    @SerializedName("elpkrankinfo")
    public String elpkrankinfo;

    @SerializedName("checkin")
    public String checkin;

    @SerializedName("elMission")
    public String elMission;

    @SerializedName("elAnchorHourRank")
    public String elAnchorHourRank;

    @SerializedName("partyRankInRoom")
    public String partyRankInRoom;

    @SerializedName("elShortVideoRank")
    public String elShortVideoRank;

    @SerializedName("elLikeList")
    public String elLikeList;

    @SerializedName("elWithdrawalRecord")
    public String elWithdrawalRecord;

    @SerializedName("luckyEggRank")
    public String luckyEggRank;

    @SerializedName("elLuckyEggMission")
    public String elLuckyEggMission;

    @SerializedName("elNotice")
    public String elNotice;

    @SerializedName("pk_records")
    public String pk_records;

    @SerializedName("lucky_treasure")
    public String lucky_treasure;

    /**
     * Values are stored exactly as received, and nothing here checks whether a key was present, so
     * a missing key reads as null.
     */
    public String getAngel() {
        return angel;
    }

    public String getSeat() {
        return seat;
    }

    public void setAngel(String angel) {
        this.angel = angel;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

}
