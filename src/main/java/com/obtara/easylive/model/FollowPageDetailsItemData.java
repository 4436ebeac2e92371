/*
 * One block of the follow page details: a title, a text line read from content_text, and the
 * SessionInfo list under it.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FollowPageDetailsItemData implements Serializable {

    @SerializedName("content_text")
    private String contentText;

    /**
     * Bound by its field name, list; it is null when that key is missing.
     */
    private List<SessionInfo> list;

    private String title;

    public String getContentText() {
        return contentText;
    }

    public List<SessionInfo> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setList(List<SessionInfo> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
