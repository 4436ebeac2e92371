/*
 * Small prize message with public fields bound by their own names; userlevel and level are
 * strings, while coins and num are ints.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;

/**
 * 描述：小金星中奖信息
 */

public class LotterySmallAwardMsg implements Serializable {
    private static final long serialVersionUID = 2141094394195574297L;
    public String type;
    public int userid;
    public int coins;
    public int num;
    public String userlevel;
    public String headphoto;
    public String level;
    public String nickname;
}
