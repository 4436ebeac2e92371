/*
 * Serializable payload carrying a pushed list of administrator users.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;
import java.util.List;

/**
 * 管理员列表推送信息
 */

public class AdminList implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<WSBaseUserInfo> adminuserids;
}
