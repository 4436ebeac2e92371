/*
 * Serializable ranking block with a title, a subtitle and a list of ranked users, exposed through
 * plain getters and setters.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.List;

public class ActivityRank implements Serializable {

    private static final long serialVersionUID = -8538819350535319622L;
    /** 标题 */
    private String name;
    /** 副标题 */
    private String subtitle;
    /**
     * Ranked users, kept in the order given; no sorting is applied here.
     */
    private List<SimpleUserInfo> rank;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public List<SimpleUserInfo> getRank() {
        return rank;
    }
    public void setRank(List<SimpleUserInfo> rank) {
        this.rank = rank;
    }
    public String getSubtitle() {
        return subtitle;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
