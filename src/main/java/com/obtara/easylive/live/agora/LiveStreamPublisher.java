/*
 * Publishes the local broadcaster into an Agora channel from external sources and mirrors the
 * channel to an RTMP URL through server-side transcoding. During init, configureEncoder switches
 * the engine to external texture video and PCM audio. The overridden setupRenderer then joins at
 * once through onRtcReady instead of creating a camera view. Video textures arrive through
 * textureUploadCallback and audio through dataCallback, and each is pushed only while publishing
 * is true. configPublish builds the LiveTranscoding layout and starts the RTMP push; later edits
 * to that same object are resent to the engine whole.
 */
package com.obtara.easylive.live.agora;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.tortavio.easylive.songstudio.PublishConfig;
import com.tortavio.easylive.songstudio.recorder.AudioDataCallback;
import com.tortavio.easylive.songstudio.recording.camera.preview.TortavioRecordingPreviewScheduler;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.mc.ChannelInfo;
import com.obtara.easylive.special.global.UserSession;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.AgoraVideoFrame;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Iterator;

import javax.microedition.khronos.egl.EGL10;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveStreamPublisher extends BaseRtcEngine implements AudioDataCallback {
    private static final String TAG2 = LiveStreamPublisher.class.getSimpleName();

    /**
     * Only true when setMirrorState gets both flags true; getTransformMatrix then returns
     * flipMatrix.
     */
    private boolean mirrored = false;

    //视频推流回调
    public TortavioRecordingPreviewScheduler.SchedulerTextureUploadCallback textureUploadCallback = new TortavioRecordingPreviewScheduler.SchedulerTextureUploadCallback() {
        @Override
        public void textureUpload(int textureID, int stride, int height, long timeStamp) {
            pushTexture(textureID, stride, height, timeStamp);
        }

        @Override
        public void textureupload(byte[] data, int handle_index) {

        }
    };

    /**
     * extra info sent with the live transcoding configuration
     */
    JSONObject extraInfo = new JSONObject();


    private ChannelInfo channelInfo;

    /**
     * User added by addTranscodingUser; the user added in configPublish is a local variable, so
     * removeTranscodingUser can only take out this one.
     */
    private LiveTranscoding.TranscodingUser localUser;
    private LiveTranscoding liveTranscoding;
    private int layoutMode;

    public LiveStreamPublisher(Context context, ViewGroup localContainer, ViewGroup remoteContainer, String channelKey, String channelname) {
        super(context, localContainer, remoteContainer,channelKey,channelname);

        // Replaces the user id set by the base constructor with the anchor id; this is the uid
        // passed to joinChannel.
        localUid = UserSession.getCurrentUserInfo().getCbanchorid();
    }

    /**
     * Requires addTranscodingUser to have set localUser. The first transcoding user with a
     * matching uid gets audioChannel 255 when muted and 0 otherwise. The whole transcoding config
     * is resent even when no user matched.
     */
    private void updateAudioChannel(int uid, boolean isMuted) {
        if (this.liveTranscoding == null || this.localUser == null || getRtcEngine() == null) {
            return;
        }
        Iterator userIterator = this.liveTranscoding.getUsers().iterator();
        while (true) {
            if (!userIterator.hasNext()) {
                break;
            }
            LiveTranscoding.TranscodingUser user = (LiveTranscoding.TranscodingUser) userIterator.next();
            if (user.uid == uid) {
                user.audioChannel = isMuted ? 255 : 0;
                break;
            }
        }
        getRtcEngine().setLiveTranscoding(this.liveTranscoding);
    }

    /**
     * eglGetCurrentContext returns the context current on the calling thread, so this must run on
     * the GL thread that owns textureID for the frame to share that context.
     */
    private void pushTexture(int textureID, int stride, int height, long timeStamp) {
        if (rtcEngine == null) {
            KTVLog.d(TAG2, "mRtcEngine == null");
            return;
        }
        AgoraVideoFrame agoraVideoFrame = new AgoraVideoFrame();
        agoraVideoFrame.format = 10;
        agoraVideoFrame.timeStamp = timeStamp;
        agoraVideoFrame.stride = stride;
        agoraVideoFrame.height = height;
        agoraVideoFrame.textureID = textureID;
        agoraVideoFrame.syncMode = true;
        agoraVideoFrame.eglContext11 = ((EGL10) javax.microedition.khronos.egl.EGLContext.getEGL()).eglGetCurrentContext();
        agoraVideoFrame.transform = getTransformMatrix();
        RtcEngine engine = rtcEngine;
        if (engine != null && videoPushEnabled && publishing) {
            engine.pushExternalVideoFrame(agoraVideoFrame);
        }
    }

    /**
     * Adds the second layout slot. In PK mode with videoWidth 720 it is x 360, y 720*115/375=220,
     * height 499 and width 360, the right half beside configPublish's left slot. In layout mode 1
     * with a 720x1280 video, child 100x150 and margins 10 and 20, integer math gives x
     * 720-192-19=509, y 1280-287-38=955, size 192x287, a bottom-right inset; other modes put it at
     * the origin. zOrder 2 is one above the base user's 1.
     */
    public void addTranscodingUser(int cbanchorid, boolean isPking) {
        if (this.liveTranscoding == null) {
            return;
        }

        localUser = new LiveTranscoding.TranscodingUser();
        localUser.uid = cbanchorid;
        if (isPking) {
            int videoWidth = channelInfo.videoWidth;

            localUser.x = videoWidth / 2;
            localUser.y = (int) (videoWidth * 115 / 375f);
            localUser.height = (int) (videoWidth * 260 / 375f);
            localUser.width = videoWidth / 2;
        } else {
            if(layoutMode == 1){
                localUser.x = channelInfo.videoWidth -  channelInfo.childwidth * channelInfo.videoWidth / 375  - channelInfo.horizontalmargin * channelInfo.videoWidth / 375;
                localUser.y = channelInfo.videoHeight-  channelInfo.childheight * channelInfo.videoHeight / 667 - channelInfo.verticalmargin *channelInfo.videoHeight / 667;
            }else{
                localUser.x = 0;
                localUser.y = 0;
            }
            localUser.width = channelInfo.childwidth * channelInfo.videoWidth / 375;
            localUser.height = channelInfo.childheight * channelInfo.videoHeight / 667;
        }

        localUser.alpha = 1;
        localUser.zOrder = 2;
        localUser.audioChannel = 0;
        this.liveTranscoding.addUser(localUser);

        KTVLog.d(TAG2, String.format("userid:%d (x:%d,y:%d, width:%d, height:%d)", cbanchorid, localUser.x, localUser.y, localUser.width, localUser.height));
        getRtcEngine().setLiveTranscoding(this.liveTranscoding);
    }

    public void configPublish(ChannelInfo channelInfo,int cbanchorid, boolean isPking) {
        // Stored before the null check, so a null argument also clears the stored channelInfo.
        this.channelInfo = channelInfo;
        if (channelInfo == null || channelInfo.rtmp == null) {
            KTVLog.e(TAG2, "configPublish parameter error");
            return;
        }

        liveTranscoding = new LiveTranscoding();
        liveTranscoding.width = channelInfo.videoWidth;
        liveTranscoding.height = channelInfo.videoHeight;
        liveTranscoding.videoBitrate = channelInfo.avgBitRate;
        liveTranscoding.videoFramerate = channelInfo.frame_rate;
        liveTranscoding.lowLatency = true;

        // Only 44100 and 48000 are mapped; any other rate leaves the transcoding default.
        if (PublishConfig.getInstance().audioSampleRate == 44100) {
            liveTranscoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_44100;
        } else if (PublishConfig.getInstance().audioSampleRate == 48000) {
            liveTranscoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_48000;
        }
        liveTranscoding.audioChannels = 2;

        LiveTranscoding.TranscodingUser localUser = new LiveTranscoding.TranscodingUser();
        localUser.uid = cbanchorid;
        localUser.x = 0;

        JSONObject cmdData = new JSONObject();
        if (isPking) {
            // With width 720 the PK slot is the left half: x 0, y 220, 360 wide, 499 high. Outside
            // PK the user fills the whole frame.
            int videoWidth = channelInfo.videoWidth;
            localUser.y = (int) (videoWidth * 115 / 375f);
            localUser.height = (int) (videoWidth * 260 / 375f);
            localUser.width = videoWidth / 2;
            try {
                cmdData.put("type", "pk");
                liveTranscoding.userConfigExtraInfo = cmdData.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            localUser.y = 0;
            localUser.width = channelInfo.videoWidth;
            localUser.height = channelInfo.videoHeight;

            try {
                cmdData.put("type", "livecall");
                liveTranscoding.userConfigExtraInfo = cmdData.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        localUser.zOrder = 1;
        localUser.alpha = 1;
        localUser.audioChannel = 0;
        liveTranscoding.addUser(localUser);

        // The transcoding layout is applied before the RTMP URL is added. The base handler's RTMP
        // callback then removes the URL on an error in the idle state and re-adds it on failure.
        getRtcEngine().setLiveTranscoding(liveTranscoding);
        getRtcEngine().addPublishStreamUrl(channelInfo.rtmp.getPublishUrl(), true);
    }


    public RtcEngine getRtcEngine() {
        return this.rtcEngine;
    }


    public void muteRemoteAudio(int muteUid, boolean muted) {
        if (this.rtcEngine != null) {
            this.rtcEngine.muteRemoteAudioStream(muteUid, muted);
        }
    }

    /**
     * Mutes playback of that user locally and also silences them in the transcoded output through
     * updateAudioChannel.
     */
    public void setRemoteAudioMuted(int muteUid, boolean muted) {
        muteRemoteAudio(muteUid, muted);
        updateAudioChannel(muteUid, muted);
    }

    /**
     * Removes only the user added by addTranscodingUser and resends the config; it does nothing
     * until that user exists.
     */
    protected void removeTranscodingUser() {
        if (this.liveTranscoding == null || this.localUser == null || getRtcEngine() == null) {
            return;
        }
        this.liveTranscoding.getUsers().remove(this.localUser);
        if (getRtcEngine() != null) {
            getRtcEngine().setLiveTranscoding(this.liveTranscoding);
        }
    }


    public void setMirrorState(boolean mirrorState, boolean useMirror) {
        if (!useMirror) {
            mirrored = false;
        } else {
            mirrored = mirrorState;
        }
    }

    /**
     * Mode 1 places the added user as a corner inset, and also removes it when a remote user
     * leaves.
     */
    public void setLayoutMode(int mode) {
        this.layoutMode = mode;
    }

    /**
     * Replaces userConfigExtraInfo, including the type set by configPublish, with the accumulated
     * extraInfo JSON. The second argument is stored under lyrics_data and latency under
     * volume_data.
     */
    public void updateExtraInfo(boolean inPk, String flie, float latency, boolean inMic) {
        try {
            extraInfo.put("type", inPk ? "pk" : "livecall");
            extraInfo.put("lyrics_data", flie);
            extraInfo.put("volume_data", latency);
            extraInfo.put("pk_mute", inMic);
            liveTranscoding.userConfigExtraInfo = extraInfo.toString();
            if (getRtcEngine() != null) {
                getRtcEngine().setLiveTranscoding(liveTranscoding);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected float[] getTransformMatrix() {
        return mirrored ? flipMatrix : normalMatrix;
    }

    @Override
    public void dataCallback(byte[] bArr, long j) {
        if (this.rtcEngine != null && publishing) {
            rtcEngine.pushExternalAudioFrame(bArr, j);
        }
    }

    @Override
    protected void onRtcReady() {
        super.onRtcReady();
        // 1: broadcaster
        rtcEngine.setClientRole(1);
        rtcEngine.joinChannel(channelKey, channelName, null, localUid);
        dataStreamId = rtcEngine.createDataStream(true,true);
        joined = true;
    }

    @Override
    public void release(){
        removeTranscodingUser();
        super.release();
        this.channelInfo = null;
    }

    @Override
    public void onRemoteUserLeft(int uid) {
        super.onRemoteUserLeft(uid);

        if(layoutMode == 1){
            Log.i("clm_gg" , "video");
            removeTranscodingUser();
        }

        KTVLog.d(TAG2, "onRemoteUserLeft uid:" + uid);
    }

    @Override
    protected void setupRenderer(Context context,int width,int height){
        if (!joined) {
            onRtcReady();
        }
    }


    @Override
    protected void configureEncoder() {
        if (!rtcEngine.isTextureEncodeSupported()) {
            String msg = "Can not work on device do not supporting" + " texture" + rtcEngine.isTextureEncodeSupported();
            KTVLog.d(TAG2, "Can not work on device do not supporting texture");
            throw new RuntimeException(msg);
        } else {
            KTVLog.d(TAG2, "device supporting texture");
            rtcEngine.setExternalVideoSource(true, true, true);
            VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(transcodingWidth, transcodingHeight, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, transcodingRate, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
            rtcEngine.setVideoEncoderConfiguration(configuration);
            rtcEngine.setExternalAudioSource(true, PublishConfig.getInstance().audioSampleRate, 2);
            rtcEngine.setMixedAudioFrameParameters(PublishConfig.getInstance().audioSampleRate, 1024);
            setupRenderer(context,transcodingWidth,transcodingHeight);
            publishing = true;
            rtcEngine.enableVideo();
        }
    }
}
