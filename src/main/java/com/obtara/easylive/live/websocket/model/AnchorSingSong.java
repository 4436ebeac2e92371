/*
 * Serializable record of a singer's head photo, nickname, song name, count, duration and level,
 * with public fields that are read and written directly.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**======================
 * Description 主播演唱歌曲
 ========================*/
public class AnchorSingSong implements Serializable {
    private static final long serialVersionUID = 1L;

    public String headphoto;
    public String nickname;

    public String songname;
    public int count;
    public int duration;
    /**
     * Gson reads the JSON key angellevel into this field, and the field keeps that binding if it
     * is renamed.
     */
    @SerializedName("angellevel")
    public int angellevel;
}
