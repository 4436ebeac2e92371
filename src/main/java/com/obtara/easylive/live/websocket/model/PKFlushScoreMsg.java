/*
 * Holds a type string and an ELAudioPKInfo read from the JSON key audioPkInfo; unlike most sibling
 * messages both fields are private, reached only through getters and setters that read and write
 * them directly with no checks.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * PK 实时对战分数刷新的消息实体类
 */
public class PKFlushScoreMsg implements Serializable {
    private static final long serialVersionUID = 4394192955168268625L;
    @SerializedName("audioPkInfo")
    private ELAudioPKInfo audioPkInfo;
    private String type;

    public ELAudioPKInfo getAudioPkInfo() {
        return this.audioPkInfo;
    }

    public String getType() {
        return this.type;
    }

    public void setAudioPkInfo(ELAudioPKInfo audioPkInfo) {
        this.audioPkInfo = audioPkInfo;
    }

    public void setType(String type) {
        this.type = type;
    }
}
