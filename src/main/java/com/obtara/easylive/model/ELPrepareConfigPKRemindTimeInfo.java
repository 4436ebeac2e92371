/*
 * Serializable holder for two int reminder times, both 0 until set.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * When the PK reminders fire, in seconds.
 */
public class ELPrepareConfigPKRemindTimeInfo implements Serializable {
    private int firstTime;
    /**
     * Not checked against firstTime, so the two may be in any order.
     */
    private int secondTime;

    public int getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(int firstTime) {
        this.firstTime = firstTime;
    }

    public int getSecondTime() {
        return secondTime;
    }

    public void setSecondTime(int secondTime) {
        this.secondTime = secondTime;
    }
}
