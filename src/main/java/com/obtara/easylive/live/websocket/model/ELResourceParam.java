/*
 * Describes one song resource by id, name, artist and category; Gson maps the lower-case "songid"
 * and "songname" keys to camel-case fields, while artist and category bind by their own names.
 * Accessors copy values without checks, so a missing songname stays null and a missing songid
 * reads 0.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ELResourceParam implements Serializable {
    private static final long serialVersionUID = -4866547526830494753L;

    @SerializedName("songid")
    private int songId;
    @SerializedName("songname")
    private String songName;
    private String artist;
    private int category;

    public String getArtist() {
        return artist;
    }

    public int getCategory() {
        return category;
    }

    public int getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }
}
