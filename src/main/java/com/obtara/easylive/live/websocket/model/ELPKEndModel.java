/*
 * Carries the end of a PK round from the websocket: type and the int subtype identify the message,
 * msgBody holds the "msgbody" text, and audioPkInfo and recommendAnchorList are parsed by Gson
 * into ELAudioPKInfo and ELPKListItemModel objects. Only msgBody is annotated, so the other fields
 * bind by their exact camel-case names.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.model.ELPKListItemModel;

import java.io.Serializable;
import java.util.ArrayList;

public class ELPKEndModel implements Serializable {

    /**
     * An explicit fixed value; changing it breaks reading of instances serialized under this one.
     */
    private static final long serialVersionUID = -7067209983811345622L;

    private String type;

    private int subtype;

    @SerializedName("msgbody")
    private String msgBody;

    private int operatingUserId;

    private ELAudioPKInfo audioPkInfo;

    /**
     * Null when the key "recommendAnchorList" is absent; an empty JSON array yields an empty list
     * instead.
     */
    private ArrayList<ELPKListItemModel> recommendAnchorList;

    public ELAudioPKInfo getAudioPkInfo() {
        return audioPkInfo;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public int getOperatingUserId() {
        return operatingUserId;
    }

    public ArrayList<ELPKListItemModel> getRecommendAnchorList() {
        return recommendAnchorList;
    }

    public int getSubtype() {
        return subtype;
    }

    public String getType() {
        return type;
    }

    public void setAudioPkInfo(ELAudioPKInfo audioPkInfo) {
        this.audioPkInfo = audioPkInfo;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public void setOperatingUserId(int operatingUserId) {
        this.operatingUserId = operatingUserId;
    }

    public void setRecommendAnchorList(ArrayList<ELPKListItemModel> recommendAnchorList) {
        this.recommendAnchorList = recommendAnchorList;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setType(String type) {
        this.type = type;
    }
}
