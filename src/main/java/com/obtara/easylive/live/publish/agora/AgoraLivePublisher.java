/*
 * Publishes a host's live stream through an Agora RtcEngine that takes external video textures and
 * external audio bytes in place of the camera and microphone. joinChannel configures the external
 * sources and the encoder, then calls startLocalPreview, which triggers reportJoinInfo to join the
 * channel and mark the engine ready. Only after publishing is set do pushTexture and dataCallback
 * forward frames. configurePublish builds the LiveTranscoding layout with the host and starts the
 * RTMP relay through onStreamRestart. addTranscodingUser, removeTranscodingUser, muteRemoteUser
 * and updateSongInfo edit that same transcoding object and resend it. Each method first offers the
 * call to PatchProxy and runs its own body only when no patch claims it.
 */
package com.obtara.easylive.live.publish.agora;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.tortavio.easylive.songstudio.PublishConfig;
import com.tortavio.easylive.songstudio.recorder.AudioDataCallback;
import com.tortavio.easylive.songstudio.recording.camera.preview.TortavioRecordingPreviewScheduler;
import com.tortavio.framework.logan.KibanaReport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.utils.ObjectUtils;
import com.obtara.easylive.live.request.VideoCodecHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.mc.ChannelInfo;
import com.obtara.easylive.special.global.CurrentUser;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.live.LiveTranscoding;
import io.agora.rtc2.video.AgoraVideoFrame;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import java.util.Iterator;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class AgoraLivePublisher extends AgoraLiveBase implements AudioDataCallback {
    /**
     * Stored by configurePublish before its null check, so it can hold null. It supplies the RTMP
     * publish URL and the video size that every layout calculation scales against.
     */
    private ChannelInfo channelInfo;
    /**
     * Shared mixing layout, which stays null until configurePublish passes its checks. The methods
     * that edit it guard against null before using it.
     */
    private LiveTranscoding transcoding;
    /**
     * Holds only the guest most recently added by addTranscodingUser. removeTranscodingUser
     * removes this entry, and setUserAudioChannel requires it to be non-null.
     */
    private LiveTranscoding.TranscodingUser transcodingUser;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG2 = "a";
    /**
     * Set through setLayoutMode. Value 1 anchors the guest at the bottom-right and makes
     * removeRemoteView drop the guest from the layout. Any other value places the guest at the
     * origin.
     */
    private int layoutMode;
    /**
     * Read by getTransformMatrix. setMirror sets it true only when both of its arguments are true.
     */
    private boolean mirrorEnabled = false;

    public AgoraLivePublisher(Context context, ViewGroup localContainer, ViewGroup remoteContainer, String channelName, String channelKey) {
        super(context, localContainer, remoteContainer, channelName, channelKey);
        // The getCbanchorid value becomes the uid passed to joinChannel in reportJoinInfo and
        // written in configurePublish's report.
        agoraUid = CurrentUser.getSelfUserInfo().getCbanchorid();
    }

    /**
     * Receives texture upload events from the recording preview scheduler. The first method hands
     * its four arguments, in the same order, to pushTexture; the byte-array variant does nothing.
     */
    public TortavioRecordingPreviewScheduler.SchedulerTextureUploadCallback textureUploadCallback = new TortavioRecordingPreviewScheduler.SchedulerTextureUploadCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void textureUpload(int width, int height, int stride, long timestamp) {
            if (!PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), new Integer(stride), new Long(timestamp)}, this, changeQuickRedirect, false, 8464, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                pushTexture(width, height, stride, timestamp);
            }
        }

        @Override
        public void textureupload(byte[] data, int rotation) {

        }
    };

    /**
     * Publishes custom audio track 0 and turns off the microphone track, so channel audio comes
     * from frames pushed in dataCallback. reportJoinInfo calls it right after joining.
     */
    private void configureMediaOptions() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8447, new Class[0], Void.TYPE).isSupported) {
            ChannelMediaOptions mediaOptions = new ChannelMediaOptions();
            mediaOptions.publishCustomAudioTrack = true;
            mediaOptions.publishCustomAudioTrackId = 0;
            mediaOptions.publishMicrophoneTrack = false;
            rtcEngine.updateChannelMediaOptions(mediaOptions);
        }
    }

    /**
     * Finds the first transcoding user whose uid matches and sets its mixed audio channel, 255
     * when muting and 0 otherwise, then resends the layout. If no user matches, the unchanged
     * layout is resent. Nothing happens until transcoding, transcodingUser and the engine all
     * exist.
     */
    private void setUserAudioChannel(int uid, boolean mute) {
        if (!PatchProxy.proxy(new Object[]{new Integer(uid), new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8461, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported && transcoding != null && transcodingUser != null && getRtcEngine() != null) {
            Iterator it = this.transcoding.getUsers().iterator();
            while (true) {
                if (it.hasNext()) {
                    LiveTranscoding.TranscodingUser user = (LiveTranscoding.TranscodingUser) it.next();
                    if (user.uid == uid) {
                        user.audioChannel = mute ? 255 : 0;
                        break;
                    }
                } else {
                    break;
                }
            }
            getRtcEngine().updateRtmpTranscoding(transcoding);
        }
    }

    /**
     * Wraps the texture as a TEXTURE_2D AgoraVideoFrame bound to whatever EGL context is current
     * on the calling thread, so it must run on the GL thread that owns the texture. The frame is
     * pushed only while pushEnabled and publishing are both true.
     */
    private void pushTexture(int textureId, int width, int height, long ts) {
        if (!PatchProxy.proxy(new Object[]{new Integer(textureId), new Integer(width), new Integer(height), new Long(ts)}, this, changeQuickRedirect, false, 8443, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            if (this.rtcEngine == null) {
                KTVLog.d(TAG2, "mRtcEngine == null");
                return;
            }
            AgoraVideoFrame frame = new AgoraVideoFrame();
            frame.format = AgoraVideoFrame.FORMAT_TEXTURE_2D;
            frame.timeStamp = ts;
            frame.stride = width;
            frame.height = height;
            frame.textureID = textureId;
            frame.syncMode = true;
            // eglGetCurrentContext returns EGL_NO_CONTEXT on a thread with no current context, so
            // the frame is only usable when called from the rendering thread.
            frame.eglContext10 = ((EGL10) EGLContext.getEGL()).eglGetCurrentContext();
            // The choice between mirrored and normal output comes from setMirror, through
            // getTransformMatrix.
            frame.transform = getTransformMatrix();
            RtcEngine rtcEngine = this.rtcEngine;
            // publishing becomes true at the end of joinChannel, so frames that arrive earlier are
            // dropped.
            if (rtcEngine != null && pushEnabled && publishing) {
                rtcEngine.pushExternalVideoFrame(frame);
            }
        }
    }

    /**
     * Adds a guest to the mixed layout, remembers it in transcodingUser and resends the layout.
     * configurePublish must have run first, because nothing happens while transcoding is null.
     */
    public void addTranscodingUser(int uid, boolean pkmode) {
        if (!PatchProxy.proxy(new Object[]{new Integer(uid), new Byte(pkmode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8450, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported && this.transcoding != null) {
            this.transcodingUser = new LiveTranscoding.TranscodingUser();
            this.transcodingUser.uid = uid;
            // In PK mode the guest takes the right half of the frame, with y and height scaled
            // from a 375-wide reference. For example, videoWidth 720 gives x 360, y 720*115/375 =
            // 220 (truncated), height 499 and width 360.
            if (pkmode) {
                this.transcodingUser.x = this.channelInfo.videoWidth / 2;
                this.transcodingUser.y = (int) (((float) (this.channelInfo.videoWidth * 115)) / 375.0f);
                this.transcodingUser.height = (int) (((float) (this.channelInfo.videoWidth * 260)) / 375.0f);
                this.transcodingUser.width = this.channelInfo.videoWidth / 2;
            } else {
                // Layout mode 1 scales childwidth and horizontalmargin against 375, and
                // childheight and verticalmargin against 667, then anchors the box at the
                // bottom-right. With videoWidth 720, childwidth 100 and margin 10, x = 720-192-19
                // = 509. With videoHeight 1280, childheight 150 and margin 20, y = 1280-287-38 =
                // 955. Integer division truncates each term.
                if (this.layoutMode == 1) {
                    this.transcodingUser.x = (this.channelInfo.videoWidth - ((this.channelInfo.childwidth * this.channelInfo.videoWidth) / 375)) - ((this.channelInfo.horizontalmargin * this.channelInfo.videoWidth) / 375);
                    this.transcodingUser.y = (this.channelInfo.videoHeight - ((this.channelInfo.childheight * this.channelInfo.videoHeight) / 667)) - ((this.channelInfo.verticalmargin * this.channelInfo.videoHeight) / 667);
                } else {
                    this.transcodingUser.x = 0;
                    this.transcodingUser.y = 0;
                }
                // The size is scaled the same way in both non-PK modes; the numbers above give 192
                // by 287.
                this.transcodingUser.width = (this.channelInfo.childwidth * this.channelInfo.videoWidth) / 375;
                this.transcodingUser.height = (this.channelInfo.childheight * this.channelInfo.videoHeight) / 667;
            }
            this.transcodingUser.alpha = 1.0f;
            // zOrder 2 draws the guest above the host, which configurePublish adds at zOrder 1,
            // and alpha 1.0 keeps it opaque.
            this.transcodingUser.zOrder = 2;
            this.transcodingUser.audioChannel = 0;
            this.transcoding.addUser(this.transcodingUser);
            KTVLog.d(TAG2, String.format("userid:%d (x:%d,y:%d, width:%d, height:%d)", uid, this.transcodingUser.x, this.transcodingUser.y, this.transcodingUser.width, this.transcodingUser.height));
            getRtcEngine().updateRtmpTranscoding(this.transcoding);
        }
    }

    /**
     * Builds a fresh LiveTranscoding from channelInfo, adds the host at uid, then starts or defers
     * the RTMP relay through onStreamRestart. If channelInfo or its rtmp is null it logs and
     * returns, leaving any earlier transcoding object in place.
     */
    public void configurePublish(ChannelInfo channelInfo2, int uid, boolean pkmode) {
        if (!PatchProxy.proxy(new Object[]{channelInfo2, new Integer(uid), new Byte(pkmode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8448, new Class[]{ChannelInfo.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            this.channelInfo = channelInfo2;
            if (channelInfo2 == null || channelInfo2.rtmp == null) {
                KTVLog.e(TAG2, "configPublish parameter error");
                return;
            }
            this.transcoding = new LiveTranscoding();
            this.transcoding.width = channelInfo2.videoWidth;
            this.transcoding.height = channelInfo2.videoHeight;
            this.transcoding.videoBitrate = channelInfo2.avgBitRate;
            this.transcoding.videoFramerate = channelInfo2.frame_rate;
            this.transcoding.lowLatency = true;
            // Only 44100 and 48000 map to a sample-rate type. Any other PublishConfig rate leaves
            // LiveTranscoding's own default in place.
            if (PublishConfig.getInstance().audioSampleRate == 44100) {
                this.transcoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_44100;
            } else if (PublishConfig.getInstance().audioSampleRate == 48000) {
                this.transcoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_48000;
            }
            this.transcoding.audioChannels = 2;
            LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
            user.uid = uid;
            user.x = 0;
            //扩展字段
            JSONObject jsonObject = new JSONObject();
            // In PK mode the host takes the left half (x 0), with the same scaled y and height
            // that addTranscodingUser gives the guest. For videoWidth 720 that is y 220, 360 wide
            // and 499 high. Otherwise the host fills the whole frame.
            if (pkmode) {
                user.y = (int) (((float) (channelInfo2.videoWidth * 115)) / 375.0f);
                user.height = (int) (((float) (channelInfo2.videoWidth * 260)) / 375.0f);
                user.width = channelInfo2.videoWidth / 2;
                try {
                    jsonObject.put("type", "pk");
                    this.transcoding.userConfigExtraInfo = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                user.y = 0;
                user.width = channelInfo2.videoWidth;
                user.height = channelInfo2.videoHeight;
                try {
                    jsonObject.put("type", "livecall");
                    this.transcoding.userConfigExtraInfo = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            user.zOrder = 1;
            user.alpha = 1.0f;
            user.audioChannel = 0;
            this.transcoding.addUser(user);
            // This must come after the transcoding is built, because onStreamRestart starts the
            // relay only when transcoding and a non-empty publish URL exist.
            onStreamRestart();
            // rtmp is non-null here because of the check above, so getPublishUrl can be called
            // directly.
            KibanaReport.report(TAG2 + ":publishUrl:" + channelInfo2.rtmp.getPublishUrl() + "|channelname:" + channelInfo2.channelname + "|uid:" + this.agoraUid + "|encodeType:" + VideoCodecHelper.Companion.getInstance().getVideoCodec());
        }
    }

    public RtcEngine getRtcEngine() {
        return this.rtcEngine;
    }

    /**
     * Stops or resumes local playback of this remote user's audio. It does nothing before the
     * engine exists.
     */
    public void muteRemoteAudio(int uid, boolean muted) {
        if (!PatchProxy.proxy(new Object[]{new Integer(uid), new Byte(muted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8460, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported && getRtcEngine() != null) {
            getRtcEngine().muteRemoteAudioStream(uid, muted);
        }
    }

    /**
     * Mutes a guest in both places: local playback through muteRemoteAudio, then the mixed RTMP
     * output through setUserAudioChannel.
     */
    public void muteRemoteUser(int uid, boolean mute) {
        if (!PatchProxy.proxy(new Object[]{new Integer(uid), new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8462, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            muteRemoteAudio(uid, mute);
            setUserAudioChannel(uid, mute);
        }
    }

    /**
     * Removes the tracked guest from the layout and resends it. This requires transcoding,
     * transcodingUser and the engine. transcodingUser keeps its value afterwards.
     */
    public void removeTranscodingUser() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8459, new Class[0], Void.TYPE).isSupported && this.transcoding != null && this.transcodingUser != null && getRtcEngine() != null) {
            this.transcoding.getUsers().remove(this.transcodingUser);
            if (getRtcEngine() != null) {
                getRtcEngine().updateRtmpTranscoding(this.transcoding);
            }
        }
    }

    /**
     * Mirroring stays off unless isMirror is true, and then mirror decides. For example, (true,
     * false) gives false and (true, true) gives true.
     */
    public void setMirror(boolean mirror, boolean isMirror) {
        if (isMirror) {
            this.mirrorEnabled = mirror;
        } else {
            this.mirrorEnabled = false;
        }
    }

    public void setLayoutMode(int linkvideo) {
        this.layoutMode = linkvideo;
    }

    public void updateSongInfo(boolean isSolo, String mLyricsData, float mRemoteIncidenceVolume, boolean mPKChorusMute) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isSolo ? (byte) 1 : (byte) 0), mLyricsData, new Float(mRemoteIncidenceVolume), new Byte(mPKChorusMute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8458, new Class[]{Boolean.TYPE, String.class, Float.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            try {
                // extraInfo is reused, so each call overwrites these four keys in place. The JSON
                // sent always carries the latest type, lyrics, volume and mute values together.
                this.extraInfo.put("type", isSolo ? "pk" : "livecall");
                this.extraInfo.put("lyrics_data", mLyricsData);
                // The cast makes JSONObject store the volume as a double.
                this.extraInfo.put("volume_data", (double) mRemoteIncidenceVolume);
                this.extraInfo.put("pk_mute", mPKChorusMute);
                this.transcoding.userConfigExtraInfo = this.extraInfo.toString();
                if (getRtcEngine() != null) {
                    getRtcEngine().updateRtmpTranscoding(this.transcoding);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * One object shared by every updateSongInfo call and serialized into the transcoding's extra
     * info.
     */
    JSONObject extraInfo = new JSONObject();

    @Override
    public void dataCallback(byte[] audioBytes, long timestamp) {
        if (!PatchProxy.proxy(new Object[]{audioBytes, new Long(timestamp)}, this, changeQuickRedirect, false, 8454, new Class[]{byte[].class, Long.TYPE}, Void.TYPE).isSupported && this.rtcEngine != null && this.publishing) {
            this.rtcEngine.pushExternalAudioFrame(audioBytes, timestamp);
        }
    }

    @Override
    public float[] getTransformMatrix() {
        // flippedMatrix and identityMatrix come from the base class. Mirroring selects the flipped
        // one.
        return this.mirrorEnabled ? flippedMatrix : identityMatrix;
    }

    @Override
    public void reportJoinInfo() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8444, new Class[0], Void.TYPE).isSupported) {
            super.reportJoinInfo();
            this.rtcEngine.setClientRole(1);
            this.rtcEngine.joinChannel(this.channelKey, this.channelName, null, this.agoraUid);
            // This runs after joinChannel so the options apply to the channel just joined.
            configureMediaOptions();
            this.streamId = this.rtcEngine.createDataStream(true, true);
            this.engineReady = true;
        }
    }

    @Override
    public void leaveChannel() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8446, new Class[0], Void.TYPE).isSupported) {
            if (!ObjectUtils.isEmptyObject(this.channelInfo) && !ObjectUtils.isEmptyObject(this.channelInfo.rtmp) && !TextUtils.isEmpty(this.channelInfo.rtmp.getPublishUrl())) {
                this.rtcEngine.stopRtmpStream(this.channelInfo.rtmp.getPublishUrl());
            }
            super.leaveChannel();
        }
    }

    @Override
    public void destroyEngine() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8451, new Class[0], Void.TYPE).isSupported) {
            removeTranscodingUser();
            super.destroyEngine();
            this.channelInfo = null;
        }
    }

    @Override
    public void removeRemoteView(int uid) {
        if (!PatchProxy.proxy(new Object[]{new Integer(uid)}, this, changeQuickRedirect, false, 8449, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            super.removeRemoteView(uid);
            if (this.layoutMode == 1) {
                Log.i("clm_gg", "video");
                removeTranscodingUser();
            }
            KTVLog.d(TAG2, "onRemoteUserLeft uid:" + uid);
        }
    }

    @Override
    public void startLocalPreview(Context context, int localWidth, int localHeight) {
        if (!PatchProxy.proxy(new Object[]{context, new Integer(localWidth), new Integer(localHeight)}, this, changeQuickRedirect, false, 8457, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            this.frameWidth = localWidth;
            this.frameHeight = localHeight;
            if (!this.engineReady) {
                reportJoinInfo();
            }
        }
    }

    @Override
    public void joinChannel() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8452, new Class[0], Void.TYPE).isSupported) {
            if (!this.rtcEngine.isTextureEncodeSupported()) {
                KTVLog.d(TAG2, "Can not work on device do not supporting texture");
                throw new RuntimeException("Can not work on device do not supporting texture" + this.rtcEngine.isTextureEncodeSupported());
            }
            KTVLog.d(TAG2, "device supporting texture");
            this.rtcEngine.setExternalVideoSource(true, true, Constants.ExternalVideoSourceType.VIDEO_FRAME);
            // The encoder uses transcodingWidth, transcodingHeight and transcodingRate at 15 fps
            // in fixed portrait.
            this.rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(this.transcodingWidth, this.transcodingHeight, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, this.transcodingRate, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
            // The audio source and the mixed-audio frames both use PublishConfig's sample rate and
            // 2 channels, matching dataCallback's input. Mixed frames carry 1024 samples per
            // callback.
            this.rtcEngine.setExternalAudioSource(true, PublishConfig.getInstance().audioSampleRate, 2);
            this.rtcEngine.setMixedAudioFrameParameters(PublishConfig.getInstance().audioSampleRate, 2, 1024);
            // The join happens here, before publishing is set, so pushTexture and dataCallback
            // start forwarding only once the channel is joined.
            startLocalPreview(this.context, this.transcodingWidth, this.transcodingHeight);
            this.publishing = true;
            this.rtcEngine.enableVideo();
        }
    }

    @Override
    public void onStreamRestart() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8445, new Class[0], Void.TYPE).isSupported) {
            super.onStreamRestart();
            if (!ObjectUtils.isEmptyObject(this.channelInfo) && !ObjectUtils.isEmptyObject(this.channelInfo.rtmp) && !TextUtils.isEmpty(this.channelInfo.rtmp.getPublishUrl()) && this.transcoding != null) {
                if (takeStartFlag()) {
                    this.rtcEngine.startRtmpStreamWithTranscoding(this.channelInfo.rtmp.getPublishUrl(), this.transcoding);
                    needRestartRtmp = false;
                    return;
                }
                needRestartRtmp = true;
            }
        }
    }
}
