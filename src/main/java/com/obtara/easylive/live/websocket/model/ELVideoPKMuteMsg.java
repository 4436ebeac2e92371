/*
 * Mute state for one user in a video PK, with the target user id kept as a string.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;

public class ELVideoPKMuteMsg implements Serializable {
    private static final long serialVersionUID = -4895855307825754174L;

    private String type;

    private String targetuserid;

    private int ismute;

    /**
     * True only when ismute is exactly 1, so 0, a missing key or any other number reads as not
     * muted; the raw number has no getter.
     */
    public boolean IsMute() {
        return ismute == 1 ? true : false;
    }

    public String getTargetuserid() {
        return targetuserid;
    }

    public String getType() {
        return type;
    }

    public void setIsmute(int ismute) {
        this.ismute = ismute;
    }

    public void setTargetuserid(String targetuserid) {
        this.targetuserid = targetuserid;
    }

    public void setType(String type) {
        this.type = type;
    }
}
