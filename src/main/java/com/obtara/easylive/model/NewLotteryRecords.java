/*
 * Serializable holder for a list of lottery record strings plus two integer timing settings, read
 * and written through plain accessors.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape.
 */
public class NewLotteryRecords implements Serializable {
    private List<String> list;
    private int refreshinterval;
    private int turningduration; // 旋转时长

    public List<String> getList() {
        return list;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to it show here; null is
     * accepted.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    public int getRefreshinterval() {
        return refreshinterval;
    }

    public void setRefreshinterval(int refreshinterval) {
        this.refreshinterval = refreshinterval;
    }

    public int getTurningduration() {
        return turningduration;
    }

    public void setTurningduration(int turningduration) {
        this.turningduration = turningduration;
    }

}
