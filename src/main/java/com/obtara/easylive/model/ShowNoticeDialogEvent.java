package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * 显示直播间公告事件
 */
public class ShowNoticeDialogEvent implements Serializable {
}
