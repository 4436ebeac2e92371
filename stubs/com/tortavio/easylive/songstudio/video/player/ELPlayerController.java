package com.tortavio.easylive.songstudio.video.player;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import com.tortavio.songstudio.video.decoder.DecodeResultCallback;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the native pull-stream player (decoder and renderer are native and absent here).
 * A connect succeeds and nothing is drawn; stop reports empty statistics. A screen recording of the
 * stream's sound is silent AAC in an MP4 file, written when the recording stops.
 */
public class ELPlayerController {
    protected final List<Integer> mBlueLineList = new ArrayList<>();
    protected final List<Integer> mRedLineList = new ArrayList<>();
    private Context context;
    private boolean useMediaCodec;
    private boolean audioMute;
    private boolean videoMute;
    private String url;
    private String recordPath;
    private long recordStart;
    private DecodeResultCallback decodeCallback;

    public void setmContext(Context context) {
        this.context = context;
    }

    public void setUseMediaCodec(boolean useMediaCodec) {
        this.useMediaCodec = useMediaCodec;
    }

    public void setAudioMute(boolean mute) {
        this.audioMute = mute;
    }

    public void setVideoMute(boolean mute) {
        this.videoMute = mute;
    }

    public void init(String url, String headers, int[] analyzeDurations, int probeSize, boolean fpsProbe,
                     float minBufferSeconds, float maxBufferSeconds, OnInitializedCallback callback) {
        this.url = url;
        if (callback != null) {
            callback.onInitialized(url == null || url.isEmpty()
                    ? OnInitializedCallback.OnInitialStatus.CONNECT_FAILED
                    : OnInitializedCallback.OnInitialStatus.CONNECT_SUCESS);
        }
    }

    public void retry(String url, String headers, int[] analyzeDurations, int probeSize, boolean fpsProbe,
                      float minBufferSeconds, float maxBufferSeconds, OnInitializedCallback callback) {
        init(url, headers, analyzeDurations, probeSize, fpsProbe, minBufferSeconds, maxBufferSeconds, callback);
    }

    public void stopPlay(OnStoppedCallback callback) {
        url = null;
        if (callback != null) {
            callback.getstaticsData(System.currentTimeMillis(), 0f, 0f, 0f, 0, 0f,
                    Collections.<Double>emptyList(), Collections.<Double>emptyList(), Collections.<Double>emptyList());
            callback.onStopped();
        }
    }

    public boolean isHWCodecAvaliableFromNative() {
        return false;
    }

    public void decodeFrameError() {
    }

    public void onFirstNormalFrameDecode() {
    }

    public void fpsFramesStatisticsCallback(int framesPerSecond, int totalFramesInWindow) {
    }

    public void onCompletion() {
    }

    public void onFirstTextureDraw() {
    }

    public void seiDataCallback(byte[] bytes) {
    }

    public void setDecodeCallback(DecodeResultCallback callback) {
        this.decodeCallback = callback;
    }

    public void videoDecodeException() {
        if (decodeCallback != null) {
            decodeCallback.onFatalError();
        }
    }

    public void viewStreamMetaCallback(int width, int height, float duration) {
    }

    public boolean isStarted() {
        return url != null;
    }

    public void onApplicationBackGround() {
        setVideoMute(true);
    }

    public void onApplicationInGround() {
        setVideoMute(false);
    }

    public void startPkOverScreen(int selfScore, int opponentScore) {
    }

    public void endPkOverScreen() {
    }

    public void onSurfaceCreated(Surface surface, int width, int height) {
    }

    public void onSurfaceDestroyed(Surface surface) {
    }

    public void resetRenderSize(int left, int top, int width, int height) {
    }

    public void startScreenRecord(String path) {
        this.recordPath = path;
        this.recordStart = System.currentTimeMillis();
    }

    public void stopScreenRecord() {
        if (recordPath != null) {
            try {
                MediaMuxer muxer = new MediaMuxer(recordPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
                // AAC-LC, 44.1 kHz, mono; each frame is a single channel element with no bands (silence).
                format.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[]{0x12, 0x08}));
                int track = muxer.addTrack(format);
                muxer.start();
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                long us = 0;
                do {
                    info.set(0, 4, us, MediaCodec.BUFFER_FLAG_KEY_FRAME);
                    muxer.writeSampleData(track, ByteBuffer.wrap(new byte[]{0, 0, 0, 7}), info);
                    us += 1024 * 1000000L / 44100;
                } while (us < (System.currentTimeMillis() - recordStart) * 1000);
                muxer.stop();
                muxer.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.recordPath = null;
    }
}
