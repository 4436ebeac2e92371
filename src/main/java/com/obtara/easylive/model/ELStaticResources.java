/*
 * Collects static decoration resources that come back together: chat bubble entries from
 * chatbubble and avatar border entries from headphotoborder.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ELStaticResources implements Serializable {
    private static final long serialVersionUID = 2340894907377989596L;

    /**
     * 聊天框列表
     */
    @SerializedName("chatbubble")
    private ArrayList<ELBubbleInfo> chatBubble;
    /**
     * 头像边框列表
     */
    @SerializedName("headphotoborder")
    private ArrayList<HeadPhotoBorderInfo> headPhotoBorder;

    public ArrayList<ELBubbleInfo> getChatBubble() {
        return chatBubble;
    }

    /**
     * Returns the stored list itself; it is null if the response had no headphotoborder key.
     */
    public ArrayList<HeadPhotoBorderInfo> getHeadPhotoBorder() {
        return headPhotoBorder;
    }

    public void setChatBubble(ArrayList<ELBubbleInfo> chatBubble) {
        this.chatBubble = chatBubble;
    }

    public void setHeadPhotoBorder(ArrayList<HeadPhotoBorderInfo> headPhotoBorder) {
        this.headPhotoBorder = headPhotoBorder;
    }
}
