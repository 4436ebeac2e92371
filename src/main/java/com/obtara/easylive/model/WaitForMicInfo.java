/*
 * Holds a user's place while waiting for the mic: the mic order id, the time still to wait, an
 * index and a debug code, each an int with plain accessors. No serialVersionUID is declared, so
 * Java serialization uses one computed from the class shape, and adding a field changes it.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * @ClassName: WaitForMicInfo
 * @Description: 等待麦序
 */
public class WaitForMicInfo implements Serializable {
    /**
     * 用户当前的麦序ID
     */
    private int micid;
    /**
     * 用户需要等待的时间.
     */
    private int timetowait;
    private int index;
    /**
     * 调试使用
     */
    private int debugcode;

    public int getDebugcode() {
        return debugcode;
    }

    public int getIndex() {
        return index;
    }

    public int getMicid() {
        return micid;
    }

    public int getTimetowait() {
        return timetowait;
    }

    public void setDebugcode(int debugcode) {
        this.debugcode = debugcode;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMicid(int micid) {
        this.micid = micid;
    }

    public void setTimetowait(int timetowait) {
        this.timetowait = timetowait;
    }
}
