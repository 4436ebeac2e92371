/*
 * Gson target for a response that holds a list of song requests plus the Long ids in mySong.
 */
package com.obtara.easylive.live.song.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class PayPickSongRoot implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -8455148606251118650L;
    /**
     * 我同传的歌曲对应payId(正在唱的歌，或者属于自己队列的歌)
     */
    @SerializedName("mysong")
    private List<Long> mySong;
    /**
     * Read from the JSON key list; both this field and mySong stay null when their keys are
     * absent.
     */
    private List<PayPickSongModel> list;

    public List<PayPickSongModel> getList() {
        return list;
    }

    /**
     * The values are Long while PayPickSongModel.getPayId returns int, so a lookup such as
     * contains needs a Long; an autoboxed Integer never matches.
     */
    public List<Long> getMySong() {
        return mySong;
    }

    public void setList(List<PayPickSongModel> list) {
        this.list = list;
    }

    public void setMySong(List<Long> mySong) {
        this.mySong = mySong;
    }
}
