/*
 * Serializable event with no data fields; its type alone is the message.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * 首页verifycode 绑定手机号成功
 */
public class MainBindPhoneSuccessEvent implements Serializable {
    private static final long serialVersionUID = -8694726429611916645L;
}
