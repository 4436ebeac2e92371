/*
 * Checked exception for video playback errors that carries an integer flag, normally one of the
 * constants below, next to its message.
 */
package com.obtara.easylive.live.receiver.player.exception;

/**
 * 异常 抛出错误
 */
public class VideoException extends Exception {

    //未知错误
    public static final int VIDEO_ERROR_UNKNOWN = -1;
    //rtmp为空
    public static final int VIDEO_ERROR_NULL_RTMP = 0;
    //地址为空
    public static final int VIDEO_ERROR_NULL_RTMP_PATH = 1;
    //解码错误
    public static final int VIDEO_ERROR_DECODE_ERROR = 2;


    private int mFlag = -1;

    public VideoException(int flag, String msg) {
        super(msg);
        this.mFlag = flag;
    }

    public int getFlag() {
        return mFlag;
    }

    /**
     * This form leaves the flag at its default -1, which equals VIDEO_ERROR_UNKNOWN.
     */
    public VideoException(String msg) {
        super(msg);
    }
}
