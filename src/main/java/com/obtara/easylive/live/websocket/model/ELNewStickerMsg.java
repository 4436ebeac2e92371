/*
 * Sticker message for the chat room, parsed by Gson into public fields that mostly bind through
 * lower-case @SerializedName keys; there are no accessors, so callers read and write the fields
 * directly.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Websocket 聊天室贴图消息
 */

public class ELNewStickerMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    public String type;
    @SerializedName("sessionid")
    public int sessionId;
    @SerializedName("userid")
    public int userId;
    @SerializedName("anchorid")
    public int anchorId;
    /*toytype = 10时,该小黄人消息为文字内容*/
    @SerializedName("toyid")
    public int toyId;
    @SerializedName("toytype")
    public int toyType;
    public String url;
    public String content;
    /*文字属性*/
    @SerializedName("wordcolor")
    public String wordColor;
    /**
     * textCenterX and textCenterY are strings, unlike the float pointX and pointY, so any numeric
     * use of them requires parsing by the caller.
     */
    @SerializedName("textcenterx")
    public String textCenterX;
    @SerializedName("textcentery")
    public String textCenterY;
    /*是否新增小黄人 1 - 新增小黄人 0 更新小黄人*/
    @SerializedName("isadd")
    public int isAdd;
    /*触点立足点*/
    @SerializedName("pointx")
    public float pointX;
    @SerializedName("pointy")
    public float pointY;

}
