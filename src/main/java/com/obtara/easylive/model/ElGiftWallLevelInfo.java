/*
 * Holds one gift wall level entry, made of an icon URL, a level number and a count, each set and
 * read through plain accessors with no checks.
 */
package com.obtara.easylive.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ElGiftWallLevelInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 8707144693654327947L;

    private String iconUrl;
    private int level;
    /**
     * num is not validated, and nothing here ties it to level.
     */
    private int num;

    public String getIconUrl() {
        return iconUrl;
    }

    public int getLevel() {
        return level;
    }

    public int getNum() {
        return num;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
