/*
 * Response wrapper carrying a code, a message and the ChannelInfo payload in param.
 */
package com.obtara.easylive.model.mc;

import java.io.Serializable;

/**
 * k9获取一个token等信息后返回的数据
 */

public class ChannelInfoResult implements Serializable {

    public int code;

    public String msg;

    public ChannelInfo param;
}
