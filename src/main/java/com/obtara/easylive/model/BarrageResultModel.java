/*
 * Result of sending a barrage message, built on ErrorModel. getMsg returns the msg field inherited
 * from ErrorModel, while code, altertmsg and status are declared here.
 */
package com.obtara.easylive.model;

import com.obtara.easylive.live.websocket.model.ErrorModel;

import java.io.Serializable;

public class BarrageResultModel extends ErrorModel implements Serializable {
    /**
     * Has a getter but no setter here, so it keeps 0 unless filled from JSON.
     */
    private int code;
    private String altertmsg;

    /**
     * Unlike code, this can also be set through setStatus.
     */
    private int status;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getAltertmsg() {
        return altertmsg;
    }

    public int getStatus() {
        return status;
    }

    public void setAltertmsg(String altertmsg) {
        this.altertmsg = altertmsg;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
