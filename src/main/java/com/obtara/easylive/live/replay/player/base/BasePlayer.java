/*
 * Holds the shared part of a media player wrapper: one listener slot per event kind and an int
 * state code that subclasses read and write, while the PlayerControl operations themselves are
 * left to subclasses. Callers register listeners through the setters, and a subclass fires them
 * from its own media callbacks. Each setter replaces the previous listener, and no slot has to be
 * set, so any code that fires a listener must null-check it first.
 */
package com.obtara.easylive.live.replay.player.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.easylive.live.replay.player.control.PlayerControl;

/**
 * 播放控制类基类
 */
public abstract class BasePlayer implements PlayerControl {

    /**
     * Static hook field that the Robust patch library looks for; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only one listener per event kind is kept, and each starts as null until its setter is
     * called.
     */
    protected PreparedListener preparedListener;
    protected CompletionListener completionListener;
    protected ErrorListener errorListener;
    protected BufferingListener bufferingListener;
    protected PlaybackListener playbackListener;
    protected PlayStateListener playStateListener;
    protected VideoSizeListener videoSizeListener;

    // 当前播放器状态记录：-1 出错，0 空闲，1 准备中，2 已准备，3 播放，4 暂停，5 完成，6 seek中
    protected int state;

    /**
     * Starts in state 0 (idle), which is the only state from which SystemPlayer.setDataSource
     * accepts a source.
     */
    public BasePlayer() {
        state = 0;
    }

    public int getState() {
        return state;
    }

    public void setBufferingListener(BufferingListener bufferingListener) {
        this.bufferingListener = bufferingListener;
    }

    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void setPreparedListener(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setVideoSizeListener(VideoSizeListener videoSizeListener) {
        this.videoSizeListener = videoSizeListener;
    }

    /**
     * Stores the code as given, with no range check and no PlayStateListener notification, so a
     * change made here is not reported to anyone.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 播放器状态
     */
    public interface PlayStateListener {
        /**
         * newState uses the same -1..6 numbering as the state field.
         */
        void onPlayStateChanged(int newState);
    }

    public interface PlaybackListener {
    }

    public interface ErrorListener {
        /**
         * The returned boolean goes back to the underlying player's error callback; SystemPlayer
         * hands it straight to MediaPlayer.
         */
        boolean onError(Object player, int errorCode, int extra);
    }

    public interface CompletionListener {
        void onCompletion(Object player);
    }

    /**
     * 播放器准备得到事件
     */
    public interface PreparedListener {
        void onPrepared(Object player);
    }

    public interface BufferingListener {
        /**
         * percent is forwarded unchanged from the player's buffering callback.
         */
        void onBufferingUpdate(Object player, int percent);
    }

    /**
     * 视频大小变化回调
     */
    public interface VideoSizeListener {
        void onVideoSizeChanged(Object player, int width, int height);
    }
}
