/*
 * Top-level prepare-config result that Gson builds in one pass: lists of hot titles and background
 * images, one cover object, one PK-reminder object and a plain array of random titles. Each nested
 * type binds its own annotated fields, so a key renamed on the server must change in the matching
 * @SerializedName.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ELPrepareConfigInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /*	HotTitle 			array，热门标题
        backgroundPhoto 	array，背景墙
        LiveCover 			map，封面
		PkRemindTime		map，PK提醒时间
		RandTitle			array 随机标题*/

    @SerializedName("hottitle")
    private List<ELPrepareConfigHotTitleInfo> hotTitle;
    @SerializedName("backgroundphoto")
    private List<ELPrepareConfigBgInfo> backgroundPhoto;
    @SerializedName("livecover")
    private ELPrepareConfigCoverInfo liveCover;
    @SerializedName("pkremindtime")
    private ELPrepareConfigPKRemindTimeInfo pkRemindTime;
    /**
     * Random titles are bare strings, so no model type is needed; the array stays null when the
     * key is absent.
     */
    @SerializedName("randtitle")
    private String[] randTitle;

    public List<ELPrepareConfigBgInfo> getBackgroundPhoto() {
        return backgroundPhoto;
    }

    public List<ELPrepareConfigHotTitleInfo> getHotTitle() {
        return hotTitle;
    }

    public ELPrepareConfigCoverInfo getLiveCover() {
        return liveCover;
    }

    public ELPrepareConfigPKRemindTimeInfo getPkRemindTime() {
        return pkRemindTime;
    }

    /**
     * Returns the stored array itself, so edits made by the caller change this object.
     */
    public String[] getRandTitle() {
        return randTitle;
    }

    public void setBackgroundPhoto(List<ELPrepareConfigBgInfo> backgroundPhoto) {
        this.backgroundPhoto = backgroundPhoto;
    }

    public void setHotTitle(List<ELPrepareConfigHotTitleInfo> hotTitle) {
        this.hotTitle = hotTitle;
    }

    public void setLiveCover(ELPrepareConfigCoverInfo liveCover) {
        this.liveCover = liveCover;
    }

    public void setPkRemindTime(ELPrepareConfigPKRemindTimeInfo pkRemindTime) {
        this.pkRemindTime = pkRemindTime;
    }

    public void setRandTitle(String[] randTitle) {
        this.randTitle = randTitle;
    }
}
