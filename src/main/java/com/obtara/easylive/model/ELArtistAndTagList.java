/*
 * Holds ELArtistAndTag entries split into a hot group and a normal group, which Gson fills from
 * the JSON keys hot and normal.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.utils.ListUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 按照圈子、标签分类，分为：热门、非热门展示
 */
public class ELArtistAndTagList implements Serializable {
    @SerializedName("hot")
    private List<ELArtistAndTag> hot;
    @SerializedName("normal")
    private List<ELArtistAndTag> normal;

    private static final long serialVersionUID = 7421882304685248586L;

    public List<ELArtistAndTag> getHot() {
        return hot;
    }

    public void setHot(List<ELArtistAndTag> hot) {
        this.hot = hot;
    }

    public List<ELArtistAndTag> getNormal() {
        return normal;
    }

    public void setNormal(List<ELArtistAndTag> normal) {
        this.normal = normal;
    }

    /**
     * Returns true only when ListUtils.isEmpty holds for both groups, so one non-empty group is
     * enough for this list to count as having content.
     */
    public boolean isEmpty() {
        return ListUtils.isEmpty(hot) && ListUtils.isEmpty(normal);
    }
}
