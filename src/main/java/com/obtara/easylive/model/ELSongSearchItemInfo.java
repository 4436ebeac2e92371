/*
 * Represents one song search result row: a music id, a main Song and further songs grouped under
 * it. It also carries five booleans with setters for view state such as expanded, highlighted or
 * having more.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ELSongSearchItemInfo implements Serializable{
    private static final long serialVersionUID = 1L;
    @SerializedName("musicid")
    private long musicId;
    private Song song;
    /**
     * Begins empty and is returned directly, so callers can add songs to this same list.
     */
    private ArrayList<Song> otherSongList = new ArrayList<Song>();

    /**
     * These flags default to false and change only through their setters, so each row keeps its
     * own expand and highlight state.
     */
    private boolean isExpand, isHighlight, isSpread, isClickExpand, hasMore;

    public long getMusicId() {
        return musicId;
    }

    public ArrayList<Song> getOtherSongList() {
        return otherSongList;
    }

    public Song getSong() {
        return song;
    }

    public boolean isClickExpand() {
        return isClickExpand;
    }
    public boolean isExpand() {
        return isExpand;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isHighlight() {
        return isHighlight;
    }

    public boolean isSpread() {
        return isSpread;
    }

    public void setClickExpand(boolean isClickExpand) {
        this.isClickExpand = isClickExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setHighlight(boolean isHighlight) {
        this.isHighlight = isHighlight;
    }

    public void setMusicId(long musicId) {
        this.musicId = musicId;
    }

    public void setOtherSongList(ArrayList<Song> otherSongList) {
        this.otherSongList = otherSongList;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public void setSpread(boolean isSpread) {
        this.isSpread = isSpread;
    }

}
