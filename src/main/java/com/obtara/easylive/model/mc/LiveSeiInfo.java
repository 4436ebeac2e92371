/*
 * Mutable bean holding lyrics text, a float volume, a mute flag and a type string, each with a
 * plain getter and setter. Until set, these stay at null, 0.0, false and null.
 */
package com.obtara.easylive.model.mc;

import java.io.Serializable;

/**
 * Desc: 直播音频数据实体，传输到服务端的音频头
 */

public class LiveSeiInfo implements Serializable {

    /**
     * 歌词
     */
    private String lyrics_data;
    /**
     * 音量
     */
    private float volume_data;
    /**
     * 静音
     */
    private boolean pk_mute;
    /**
     * 类型
     */
    private String type;

    public String getLyrics_data() {
        return lyrics_data;
    }

    public String getType() {
        return type;
    }

    public float getVolume_data() {
        return volume_data;
    }

    public boolean isPk_mute() {
        return pk_mute;
    }

    public void setLyrics_data(String lyrics_data) {
        this.lyrics_data = lyrics_data;
    }

    public void setPk_mute(boolean pk_mute) {
        this.pk_mute = pk_mute;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Any float is stored as given; no range is checked here.
     */
    public void setVolume_data(float volume_data) {
        this.volume_data = volume_data;
    }
}
