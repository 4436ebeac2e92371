/*
 * Event describing a mute or unmute of one user in a video PK. The constructor sets all three
 * values and there are no setters, so they do not change afterwards.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * 视频连麦机制，静音事件
 */

public class ELVideoPKMuteEvent implements Serializable {
    private static final long serialVersionUID = -4388787353069536868L;
    private int targetUserId;
    private boolean isMute;
    private String targetUserName;

    public ELVideoPKMuteEvent(int targetUserId, boolean isMute, String targetUserName) {
        this.targetUserId = targetUserId;
        this.isMute = isMute;
        this.targetUserName = targetUserName;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public boolean isMute() {
        return isMute;
    }
}
