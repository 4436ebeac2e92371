/*
 * Wraps a list of ElGiftWallLightInfo in one field; getList returns the stored reference, which is
 * null until setList is called.
 */
package com.obtara.easylive.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class ElGiftWallLightInfos implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = -6409992284930425663L;

    private List<ElGiftWallLightInfo> list;

    public List<ElGiftWallLightInfo> getList() {
        return list;
    }

    public void setList(List<ElGiftWallLightInfo> list) {
        this.list = list;
    }
}
