/*
 * Extends SimpleUserInfo with the numbers for one ranking entry. These are coins spent, rank, a
 * relationship level, a coin gap and a text score, along with two BaseUserInfo references, a mic
 * id and a content string. Values are read and written through plain accessors. The only
 * constructor takes the placeholder string, so every instance built in code starts with that field
 * set.
 */
package com.obtara.easylive.model.personal;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.SimpleUserInfo;

import java.io.Serializable;

public class ContributionUserInfo extends SimpleUserInfo implements Serializable{

    private static final long serialVersionUID = 1L;

    private String placeholder;
    // 贡献值金币等
    private long costcoins;
    // 名次
    private int rank;
    /**
     * Kept as an int like rank and needcoins, while costcoins alone is a long, so coin totals may
     * exceed the int range but this level and the gap may not.
     */
    private int relationshiplevel;

    /** 差距 */
    private int needcoins;
    /** 分数 */
    private String score;

    private BaseUserInfo left;
    private BaseUserInfo right;

    /**
     * Gson reads and writes these two fields under the JSON names micid and content, which match
     * the field names.
     */
    @SerializedName("micid")
    private int    micid;
    @SerializedName("content")
    private String content;

    /**
     * There is no no-argument constructor here. Code that creates entries must pass the
     * placeholder value, even null.
     */
    public ContributionUserInfo(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getContent() {
        return content;
    }

    public long getCostcoins() {
        return costcoins;
    }

    public BaseUserInfo getLeft() {
        return left;
    }

    public int getMicid() {
        return micid;
    }

    public int getNeedcoins() {
        return needcoins;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public int getRank() {
        return rank;
    }

    public int getRelationshiplevel() {
        return relationshiplevel;
    }

    public BaseUserInfo getRight() {
        return right;
    }

    public String getScore() {
        return score;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCostcoins(long costcoins) {
        this.costcoins = costcoins;
    }

    public void setLeft(BaseUserInfo left) {
        this.left = left;
    }

    public void setMicid(int micid) {
        this.micid = micid;
    }

    /**
     * Takes an int to match the field, unlike setCostcoins, which takes a long.
     */
    public void setNeedcoins(int needcoins) {
        this.needcoins = needcoins;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRelationshiplevel(int relationshiplevel) {
        this.relationshiplevel = relationshiplevel;
    }

    public void setRight(BaseUserInfo right) {
        this.right = right;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
