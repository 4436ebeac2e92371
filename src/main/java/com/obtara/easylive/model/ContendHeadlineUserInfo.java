/*
 * Adds a content string, a rank and a score to SimpleUserInfo for headline contest entries.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContendHeadlineUserInfo extends SimpleUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("content")
    private String content;
    /**
     * rank has no SerializedName, so under Gson's default naming it binds to the key "rank"; it
     * also has a setter for assigning it locally.
     */
    private int rank;
    /**
     * score has a getter but no setter, so only deserialization sets it.
     */
    @SerializedName("score")
    private long score;

    public String getContent() {
        return content;
    }

    public int getRank() {
        return rank;
    }

    public long getScore() {
        return score;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
