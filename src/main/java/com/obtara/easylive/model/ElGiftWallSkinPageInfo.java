/*
 * Holds a skin URL and the list of ElGiftWallSkinInfo entries that make up one skin page.
 */
package com.obtara.easylive.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：	礼物皮肤信息
 */

public class ElGiftWallSkinPageInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -6068319940540690596L;

    private String skinUrl;
    private List<ElGiftWallSkinInfo> list;

    /**
     * Returns the stored list reference, which is null if setList was never called.
     */
    public List<ElGiftWallSkinInfo> getList() {
        return list;
    }

    public void setList(List<ElGiftWallSkinInfo> list) {
        this.list = list;
    }

    public String getSkinUrl() {
        return skinUrl;
    }

    public void setSkinUrl(String skinUrl) {
        this.skinUrl = skinUrl;
    }
}
