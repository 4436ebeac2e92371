/*
 * Gathers one gift wall main page: the anchor's user info, the lit and unlit gift groups, the
 * general counts block and a skin URL, each held by reference with plain accessors. Every field
 * except the URL is another model object, so Java serialization of this class succeeds only if
 * each of those types is Serializable too. Any field stays null until its setter runs.
 */
package com.obtara.easylive.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 描述：	礼物榜主页面信息
 */

public class ElGiftWallMainInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 8491720906529226669L;

    private SimpleUserInfo anchorInfo;
    private ElGiftWallLightInfos brightGiftInfo;
    private ElGiftWallNotLightInfos darkGiftInfo;
    /**
     * Counts, level list and level background URL, kept in ElGiftWallMainGeneralInfo.
     */
    private ElGiftWallMainGeneralInfo generalInfo;
    private String skinUrl;

    public SimpleUserInfo getAnchorInfo() {
        return anchorInfo;
    }

    public void setAnchorInfo(SimpleUserInfo anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public ElGiftWallLightInfos getBrightGiftInfo() {
        return brightGiftInfo;
    }

    public void setBrightGiftInfo(ElGiftWallLightInfos brightGiftInfo) {
        this.brightGiftInfo = brightGiftInfo;
    }

    public ElGiftWallNotLightInfos getDarkGiftInfo() {
        return darkGiftInfo;
    }

    public void setDarkGiftInfo(ElGiftWallNotLightInfos darkGiftInfo) {
        this.darkGiftInfo = darkGiftInfo;
    }

    public ElGiftWallMainGeneralInfo getGeneralInfo() {
        return generalInfo;
    }

    public void setGeneralInfo(ElGiftWallMainGeneralInfo generalInfo) {
        this.generalInfo = generalInfo;
    }

    public String getSkinUrl() {
        return skinUrl;
    }

    public void setSkinUrl(String skinUrl) {
        this.skinUrl = skinUrl;
    }
}
