/*
 * Publishes the local user into an Agora channel as a broadcaster, with or without video.
 * configureEncoder checks texture encoding when video is pushed, sets an external video source, 15
 * fps fixed-portrait encoding and audio parameters, then calls setupRenderer. Without video, that
 * call goes straight to onRtcReady, which joins the channel and opens a data stream. The mirror
 * state set by onVideoEnabled feeds getTransformMatrix, and both act only when isCameraReady
 * returns true.
 */
package com.obtara.easylive.live.agora;

import android.content.Context;
import android.view.ViewGroup;

import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.special.global.UserSession;

import io.agora.rtc.video.VideoEncoderConfiguration;

public class AgoraPublisher extends BaseRtcEngine {
    private final static String LOG_TAG = "c";

    private boolean mirrorEnabled = false;

    public AgoraPublisher(Context context, ViewGroup localContainer, ViewGroup remoteContainer, String roomName, String agoraToken, boolean withVideo) {
        super(context, localContainer, remoteContainer, roomName, agoraToken);
        // The Agora uid is the current user's id, later passed to joinChannel.
        localUid = UserSession.getCurrentUserInfo().getUserId();
        videoPushEnabled = withVideo;
    }

    /**
     * True when no renderer exists yet or the renderer reports front facing; a rear camera makes
     * it false.
     */
    private boolean isCameraReady() {
        if (cameraRenderer != null) {
            return cameraRenderer.isFrontFacing();
        }
        return true;
    }

    @Override
    protected float[] getTransformMatrix() {
        // normalMatrix is used only for a front camera (or no renderer) with mirroring on;
        // mirroring off or a rear camera both give flipMatrix.
        return isCameraReady() ? mirrorEnabled ? normalMatrix : flipMatrix : flipMatrix;
    }

    @Override
    protected void onRtcReady() {
        super.onRtcReady();
        // Role 1 is Agora's broadcaster role, set before joinChannel so the user enters able to
        // publish.
        rtcEngine.setClientRole(1);
        rtcEngine.joinChannel(channelKey, channelName, null, localUid);
        // Opens a reliable, ordered data stream and keeps its id in dataStreamId.
        dataStreamId = rtcEngine.createDataStream(true, true);
        joined = true;
    }

    @Override
    public void release() {
        super.release();
        // Clears the local preview views after the base release has run.
        if (localContainer != null)
            localContainer.removeAllViews();
    }

    @Override
    public void onVideoEnabled(boolean isEnabled) {
        // With a rear camera the request is ignored and mirrorEnabled keeps its old value.
        if (!isCameraReady()) {
            return;
        }
        mirrorEnabled = isEnabled;
        if (cameraRenderer != null)
            cameraRenderer.setMirror(isEnabled);
    }

    @Override
    protected void setupRenderer(Context context, int videoWidth, int videoHeight) {
        // In audio-only mode no renderer is created and the channel is joined at once through
        // onRtcReady.
        if (this.videoPushEnabled) {
            super.setupRenderer(context, videoWidth, videoHeight);
        } else {
            onRtcReady();
        }
    }

    @Override
    protected void configureEncoder() {
        // Only video publishing requires texture encoding, so audio-only mode skips the check; a
        // failed check throws and aborts the rest of the configuration.
        if (videoPushEnabled && !rtcEngine.isTextureEncodeSupported()) {
            KTVLog.d(LOG_TAG, "Can not work on device do not supporting texture");
            throw new RuntimeException("Can not work on device do not supporting texture" + rtcEngine.isTextureEncodeSupported());
        } else {
            KTVLog.d(LOG_TAG, "device supporting texture");
        }
        rtcEngine.setExternalVideoSource(true, true, true);

        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(transcodingWidth, transcodingHeight,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                transcodingRate,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
        rtcEngine.setVideoEncoderConfiguration(configuration);
        // Runs after the encoder is configured; in audio-only mode it joins the channel here,
        // before the audio settings below are applied.
        setupRenderer(context, transcodingWidth, transcodingHeight);
        rtcEngine.setAudioProfile(3, 4);
        rtcEngine.setParameters("{\"che.audio.set_preferred_audio_device_frequency\": 44100}");
        // Mixed audio frames are delivered at 44100 Hz, 1024 samples per callback.
        rtcEngine.setMixedAudioFrameParameters(44100, 1024);
        // Video is still enabled below, so audio-only mode mutes the local video stream rather
        // than leaving video off.
        if (!videoPushEnabled) {
            rtcEngine.muteLocalVideoStream(true);
        }
        publishing = true;
        rtcEngine.enableVideo();
    }

}
