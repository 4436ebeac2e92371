/*
 * Serializable user details used by ELComboGiftModel: nickname, a nickname_blob string, avatar
 * URL, and two level fields, level and userlevel.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;

public class ELComboUserInfo implements Serializable {

    private static final long serialVersionUID = 1866701166982845441L;

    public String nickname;

    /**
     * nickname_blob
     */
    public String nickname_blob;

    public String headphoto;

    public int level;

    /**
     * 用户等级
     */
    public int userlevel;
}
