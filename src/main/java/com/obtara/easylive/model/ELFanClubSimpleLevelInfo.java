/*
 * Level progress for the fan club: current experience, the maximum experience of the current
 * level, and the level number. All three are ints that are set and read without checks.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class ELFanClubSimpleLevelInfo implements Serializable {
    private static final long serialVersionUID = 7035448204040341180L;
    private int curExp; // 当前经验值
    /**
     * No relation between curExp and curMaxExp is enforced; a pair such as 30 and 100, or 120 and
     * 100, is stored exactly as given.
     */
    private int curMaxExp; // 当前等级最大经验值
    private int level; // 当前等级


    public int getCurExp() {
        return curExp;
    }

    public int getCurMaxExp() {
        return curMaxExp;
    }

    public int getLevel() {
        return level;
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
}
