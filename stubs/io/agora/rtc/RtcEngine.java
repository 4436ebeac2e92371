package io.agora.rtc;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.AgoraVideoFrame;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Agora 3.x's RtcEngine (io.agora.rtc): the SDK is native and there is no audio or video device here,
 * so settings are taken and nothing is sent; joining a channel succeeds when the app may record audio, otherwise it
 * reports the recording-device failure.
 */
public class RtcEngine {
    /** Audio Device Module: error starting recording, which is what the SDK reports with no device. */
    private static final int ERR_ADM_START_RECORDING = 1012;
    private static final int ERR_NOT_READY = -3;
    private static RtcEngine instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private final Context context;
    private final String appId;

    private RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        this.context = context;
        this.appId = appId;
        if (handler != null) {
            handlers.add(handler);
        }
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null) {
            throw new IllegalArgumentException("context and appId are required");
        }
        if (instance == null) {
            instance = new RtcEngine(context.getApplicationContext(), appId, handler);
        } else if (handler != null && !instance.handlers.contains(handler)) {
            instance.handlers.add(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.handlers.clear();
            instance = null;
        }
    }

    public static TextureView CreateTextureView(Context context) {
        return new TextureView(context);
    }

    public void addHandler(IRtcEngineEventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    /**
     * The uid is reported exactly as passed, so 0 stays 0 where Agora would assign one. No
     * connection is made, and elapsed is always 0.
     */
    public int joinChannel(String token, final String channelName, String optionalInfo, final int optionalUid) {
        final boolean microphone = context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IRtcEngineEventHandler handler : handlers) {
                    if (microphone) {
                        handler.onJoinChannelSuccess(channelName, optionalUid, 0);
                    } else {
                        handler.onError(ERR_ADM_START_RECORDING);
                    }
                }
            }
        });
        return 0;
    }

    /**
     * Returns 0 without calling onLeaveChannel on any handler, which Agora calls after leaving.
     */
    public int leaveChannel() {
        return 0;
    }

    public boolean isTextureEncodeSupported() {
        return true;
    }

    /**
     * Always fails with -3, so no stream id is ever handed out. sendStreamMessage,
     * pushExternalAudioFrame and addPublishStreamUrl fail the same way, and pushExternalVideoFrame
     * returns false.
     */
    public int createDataStream(boolean reliable, boolean ordered) {
        return ERR_NOT_READY;
    }

    public int sendStreamMessage(int streamId, byte[] message) {
        return ERR_NOT_READY;
    }

    public boolean pushExternalVideoFrame(AgoraVideoFrame frame) {
        return false;
    }

    public int pushExternalAudioFrame(byte[] data, long timestamp) {
        return ERR_NOT_READY;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int enableAudio() {
        return 0;
    }

    public int disableAudio() {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setExternalAudioSource(boolean enabled, int sampleRate, int channels) {
        return 0;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode) {
    }

    public int setMixedAudioFrameParameters(int sampleRate, int samplesPerCall) {
        return 0;
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) {
        return 0;
    }

    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        return ERR_NOT_READY;
    }

    public int removePublishStreamUrl(String url) {
        return 0;
    }

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        return 0;
    }

    public int stopAudioMixing() {
        return 0;
    }

    public int pauseAudioMixing() {
        return 0;
    }

    public int resumeAudioMixing() {
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        return 0;
    }
}
