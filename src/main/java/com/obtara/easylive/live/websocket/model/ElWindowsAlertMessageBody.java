/*
 * Carries one entry of an alert layer message as plain fields that Gson fills from snake_case JSON
 * keys through @SerializedName; each method only reads or writes its own field.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ElWindowsAlertMessageBody implements Serializable {

    /**
     * Kept fixed so Java serialization can still read earlier serialized instances; changing it
     * makes them fail to load.
     */
    private static final long serialVersionUID = 8113478934238357278L;

    /**
     * A missing delay_time key leaves this int at its default of 0, not null.
     */
    @SerializedName("delay_time")
    private int delayTime;//展示的延时时间

    /**
     * This and the other String fields stay null when their keys are absent, so readers should
     * check before use.
     */
    @SerializedName("expand_key")
    private String expandKey;

    @SerializedName("img_background")
    private String imgBackground;

    @SerializedName("jump_url")
    private String jumpUrl;

    @SerializedName("layer_type")
    private String layerType;

    @SerializedName("load_url")
    private String loadUrl;

    public int getDelayTime() {
        return delayTime;
    }

    public String getExpandKey() {
        return expandKey;
    }

    public String getImgBackground() {
        return imgBackground;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getLayerType() {
        return layerType;
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setExpandKey(String expandKey) {
        this.expandKey = expandKey;
    }

    public void setImgBackground(String imgBackground) {
        this.imgBackground = imgBackground;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setLayerType(String layerType) {
        this.layerType = layerType;
    }

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }
}
