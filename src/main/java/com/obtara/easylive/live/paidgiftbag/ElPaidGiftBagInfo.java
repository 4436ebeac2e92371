/*
 * Carries the paid gift bag state that arrives with a session: a status, two timing values,
 * display texts and the gift list. It has only plain getters and setters and no logic of its own.
 * It is Serializable, and Gson reads giftId from the JSON key giftid.
 */
package com.obtara.easylive.live.paidgiftbag;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.ArrayList;

public class ElPaidGiftBagInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * PaidGiftBagController.refresh takes the delayed-fetch path when this is 0 and starts the
     * countdown for any other value.
     */
    private int status;
    @SerializedName("giftid")
    private int giftId;
    /**
     * Number of seconds PaidGiftBagController waits before fetching the bag when status is 0.
     */
    private int timeDelay;
    /**
     * Seconds left on the countdown. The entry is shown only when this is above 0, and the
     * controller's timer writes the shrinking value back on each tick.
     */
    private long timeRemain;
    private ArrayList<ElPaidGiftBagGift> giftList;
    private String title;
    private String desc;
    private String buttonMsg;

    public int getStatus() {
        return status;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getTimeDelay() {
        return timeDelay;
    }

    public ArrayList<ElPaidGiftBagGift> getGiftList() {
        return giftList;
    }

    public long getTimeRemain() {
        return timeRemain;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getButtonMsg() {
        return buttonMsg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setTimeDelay(int timeDelay) {
        this.timeDelay = timeDelay;
    }

    public void setGiftList(ArrayList<ElPaidGiftBagGift> giftList) {
        this.giftList = giftList;
    }

    public void setTimeRemain(long timeRemain) {
        this.timeRemain = timeRemain;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setButtonMsg(String buttonMsg) {
        this.buttonMsg = buttonMsg;
    }
}
