/*
 * Declares the operations a replay player offers: setting a data source, attaching a display
 * surface, async preparation, playback control, seeking by milliseconds, and querying position,
 * duration, buffering and playing state.
 */
package com.obtara.easylive.live.replay.player.control;

import android.view.SurfaceHolder;

public interface PlayerControl {
    //开始播放
    void start();
    //暂停播放
    void pause();
    //复位
    void reset();
    //释放所有资源
    void release();
    //停止播放
    void stop();
    //快进或快退到指定的位置，
    void seekTo(int msec);
    int getCurrentPosition();
    int getDuration();
    //判断是否正在播放
    boolean isPlaying();
    int getBufferPercentage();
    //设置播放数据资源
    void setDataSource(String path);
    //设置页面显示
    void setDisplay(SurfaceHolder sh);
    void prepareAsync();
}
