/*
 * Describes one secondary tab: its tab key, a display title and the ELLiveResult feed to show
 * under it, all bound by field name.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class ELSecondTabInfo implements Serializable {
    private static final long serialVersionUID = 8077169377028490569L;

    private String tab;
    private String title;
    /**
     * The feed is nested whole, so a tab and its content come in one object.
     */
    private ELLiveResult feed;

    public ELLiveResult getFeed() {
        return feed;
    }

    public String getTab() {
        return tab;
    }

    public String getTitle() {
        return title;
    }

    public void setFeed(ELLiveResult feed) {
        this.feed = feed;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
