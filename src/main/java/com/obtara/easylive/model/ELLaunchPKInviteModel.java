/*
 * Carries three integer timing values for a PK invitation: a start, an end and a separate time
 * value, all stored unchanged.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class ELLaunchPKInviteModel implements Serializable {
    private static final long serialVersionUID = 5230475007152211472L;
    /**
     * Nothing checks that inviteEndTime is not earlier than inviteStartTime.
     */
    private int inviteEndTime;
    private int inviteStartTime;
    private int time;

    public int getInviteEndTime() {
        return inviteEndTime;
    }

    public int getInviteStartTime() {
        return inviteStartTime;
    }

    public int getTime() {
        return time;
    }

    public void setInviteEndTime(int inviteEndTime) {
        this.inviteEndTime = inviteEndTime;
    }

    public void setInviteStartTime(int inviteStartTime) {
        this.inviteStartTime = inviteStartTime;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
