/*
 * Serializable combo gift event: gift id and combo count, three MP4 URLs, user and target as
 * ELComboUserInfo, a show type, the animation duration as a float and a gift image URL. All fields
 * are bound by their field names.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;

public class ELComboGiftModel implements Serializable {
private static final long serialVersionUID = 1866701166982845441L;

    public String type;

    public int sessionid;

    /**
     * 礼物id
     */
    public int giftid;

    public int combonum;

    public String mp4url;

    public String mp4url_rgb;

    public String mp4url_alpha;

    public ELComboUserInfo userinfo;

    public ELComboUserInfo targetinfo;

    /**
     * 0正常类型 1无效
     */
    public int showtype;

    /**
     * 动画持续时间
     */
    public float showtime;

    public String gift_image;
}
