/*
 * Gson target grouping three lists of song requests, each read from its own camel-case JSON key. A
 * list whose key is missing stays null rather than empty.
 */
package com.obtara.easylive.live.song.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class RecommendSongModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -7223486404365897176L;

    /**
     * 主播点歌列表
     */
    @SerializedName("anchorSonglist")
    private List<PayPickSongModel> anchorSongList;

    /**
     * 主播唱过的列表
     */
    @SerializedName("anchorSangSonglist")
    private List<PayPickSongModel> anchorSangSongList;

    /**
     * 热门列表
     */
    @SerializedName("hotSonglist")
    private List<PayPickSongModel> hotSongList;

    /**
     * All three getters return the stored list itself, so edits made by the caller change this
     * model.
     */
    public List<PayPickSongModel> getAnchorSangSongList() {
        return anchorSangSongList;
    }

    public List<PayPickSongModel> getAnchorSongList() {
        return anchorSongList;
    }

    public List<PayPickSongModel> getHotSongList() {
        return hotSongList;
    }

    public void setAnchorSangSongList(List<PayPickSongModel> anchorSangSongList) {
        this.anchorSangSongList = anchorSangSongList;
    }

    public void setAnchorSongList(List<PayPickSongModel> anchorSongList) {
        this.anchorSongList = anchorSongList;
    }

    public void setHotSongList(List<PayPickSongModel> hotSongList) {
        this.hotSongList = hotSongList;
    }
}
