/*
 * Carries no data; only its type matters, so nothing needs setting before it is posted.
 */
package com.obtara.easylive.live.song.model;

import java.io.Serializable;

/**
 * 功能: 直接显示电台歌单Dialog的EventBus事件
 */
public class ShowMusicStationDialogEvent implements Serializable{

    private static final long serialVersionUID = 8830116110955495673L;
}
