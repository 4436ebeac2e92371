/*
 * Level progress for a fan club: current experience and its maximum, the level and top level, a
 * display text, and a bar percentage that Gson reads from the key "curExpBarPercentage".
 * progressBarPercent is stored as received rather than computed from curExp and curMaxExp, so the
 * two disagree whenever the source sends mismatched values.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ELFanClubBottomInfo implements Serializable {

    /**
     * Fields without an annotation bind under their own names, so renaming one changes which JSON
     * key fills it.
     */
    private int    curExp;
    private int    curMaxExp;
    private int    level;
    @SerializedName("curExpBarPercentage")
    private int progressBarPercent;
    private String  text;
    private int     topLevel;

    public int getCurExp() {
        return curExp;
    }

    public int getCurMaxExp() {
        return curMaxExp;
    }

    public int getLevel() {
        return level;
    }

    public int getProgressBarPercent() {
        return progressBarPercent;
    }

    public String getText() {
        return text;
    }

    public int getTopLevel() {
        return topLevel;
    }

    public void setCurExp(int curExp) {
        this.curExp = curExp;
    }

    public void setCurMaxExp(int curMaxExp) {
        this.curMaxExp = curMaxExp;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setProgressBarPercent(int progressBarPercent) {
        this.progressBarPercent = progressBarPercent;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTopLevel(int topLevel) {
        this.topLevel = topLevel;
    }
}
