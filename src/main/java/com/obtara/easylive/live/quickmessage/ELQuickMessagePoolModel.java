/*
 * Serializable holder for a quick-message pool made of four integer settings and a list of
 * ELQuickMessageContent entries. Its getters and setters are plain and do no validation.
 */
package com.obtara.easylive.live.quickmessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ELQuickMessagePoolModel implements Serializable {

    /**
     * Any field that neither a setter nor deserialization fills keeps its default: 0 for the ints
     * and null for messageList, so readers must handle both.
     */
    private int fistShowSeconds;
    private int moreMessageNum;
    private int recommendMessageNum;
    private int intervalSeconds;
    /**
     * Gson takes this list from the JSON key messageList; if the key is missing, the field is left
     * null.
     */
    @SerializedName("messageList")
    private List<ELQuickMessageContent> messageList;

    public int getFistShowSeconds() {
        return fistShowSeconds;
    }

    public int getIntervalSeconds() {
        return intervalSeconds;
    }

    public List<ELQuickMessageContent> getMessageList() {
        return messageList;
    }

    public int getMoreMessageNum() {
        return moreMessageNum;
    }

    public int getRecommendMessageNum() {
        return recommendMessageNum;
    }

    public void setFistShowSeconds(int fistShowSeconds) {
        this.fistShowSeconds = fistShowSeconds;
    }

    public void setIntervalSeconds(int intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }

    public void setMessageList(List<ELQuickMessageContent> messageList) {
        this.messageList = messageList;
    }

    public void setMoreMessageNum(int moreMessageNum) {
        this.moreMessageNum = moreMessageNum;
    }

    public void setRecommendMessageNum(int recommendMessageNum) {
        this.recommendMessageNum = recommendMessageNum;
    }


    private static final long serialVersionUID = -3901265505391261220L;
}
