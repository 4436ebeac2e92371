/*
 * Serializable holder of a type string, user id, head photo, nickname, a BaseLevel named pklevel
 * and an int animationType.
 */
package com.obtara.easylive.live.websocket.model;

import com.obtara.easylive.model.BaseLevel;

import java.io.Serializable;

public class PKLevelupMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    public String type;
    public int userid;
    public String headphoto;
    public String nickname;
    public BaseLevel pklevel;
    public int animationType;
}
