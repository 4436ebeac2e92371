/*
 * Wraps one list of ElGiftWallLightInfo entries and is held by ElGiftWallMainInfo as its
 * darkGiftInfo field.
 */
package com.obtara.easylive.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：	礼物榜主页未点亮礼物信息
 */

public class ElGiftWallNotLightInfos implements Serializable{

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 5774140573881372608L;

    private List<ElGiftWallLightInfo> list;

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this object.
     */
    public List<ElGiftWallLightInfo> getList() {
        return list;
    }

    public void setList(List<ElGiftWallLightInfo> list) {
        this.list = list;
    }
}
