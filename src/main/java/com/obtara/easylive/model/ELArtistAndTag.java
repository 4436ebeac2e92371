package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * A singer of the star list, with the pinyin it is sorted by.
 */
public class ELArtistAndTag implements Serializable {
    private String name;
    private String pinyin;
    private boolean hot;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }
}
