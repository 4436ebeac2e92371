/*
 * Publishes a camera-rendered stream through the Agora base class, joining under the user's own id
 * and optionally without sending video. joinChannel configures external texture video and the
 * encoder, calls startLocalPreview, applies fixed 44100 Hz audio settings, then sets publishing
 * and enables video. When pushEnabled is false, startLocalPreview joins directly through
 * reportJoinInfo and local video is muted, so the user is in the channel but sends no video. The
 * mirror flag, changed through onAudioToggled, chooses between the base class's identity and
 * flipped transform matrices.
 */
package com.obtara.easylive.live.publish.agora;

import android.content.Context;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.live.agora.helper.AgoraCameraRenderer;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.special.global.CurrentUser;

import io.agora.rtc2.Constants;
import io.agora.rtc2.video.VideoEncoderConfiguration;

public class CameraLivePublisher extends AgoraLiveBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG3 = "c";
    /**
     * Changed only by onAudioToggled, and only while isRendererReady is true. It starts false, so
     * the first matrix is the flipped one.
     */
    private boolean mirror = false;

    public CameraLivePublisher(Context context, ViewGroup localContainer, ViewGroup remoteContainer, String channelName, String channelKey, boolean pushEnabled) {
        super(context, localContainer, remoteContainer, channelName, channelKey);
        // getUserId supplies the Agora uid. pushEnabled decides, in startLocalPreview and
        // joinChannel, whether video is sent.
        this.agoraUid = CurrentUser.getSelfUserInfo().getUserId();
        this.pushEnabled = pushEnabled;
    }

    /**
     * Returns true when there is no renderer or the renderer reports front facing. It returns
     * false only for a renderer that is not front facing.
     */
    private boolean isRendererReady() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8510, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        AgoraCameraRenderer cameraRenderer = this.renderer;
        if (cameraRenderer != null) {
            return cameraRenderer.isFrontFacing();
        } else {
            return true;
        }
    }

    @Override
    public float[] getTransformMatrix() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8508, new Class[0], float[].class);
        if (result.isSupported) {
            return (float[]) result.result;
        } else if (isRendererReady()) {
            return this.mirror ? identityMatrix : flippedMatrix;
        } else {
            return flippedMatrix;
        }
    }

    @Override
    public void reportJoinInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8511, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.reportJoinInfo();
        this.rtcEngine.setClientRole(1);  //客户端角色
        this.rtcEngine.joinChannel(this.channelKey, this.channelName, null, this.agoraUid); //加入声网频道
        this.streamId = this.rtcEngine.createDataStream(true, true); //创建数据流
        this.engineReady = true;
    }

    @Override
    public void destroyEngine() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8513, new Class[0], Void.TYPE).isSupported) {
            super.destroyEngine();
            if (this.localContainer != null) {
                this.localContainer.removeAllViews();
            }
        }
    }

    @Override
    public void onAudioToggled(boolean isOpen) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isOpen ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 8509, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported && isRendererReady()) {
            this.mirror = isOpen;
            if (this.renderer != null) {
                this.renderer.setMirror(this.mirror);
            }
        }
    }

    @Override
    public void startLocalPreview(Context context, int localWidth, int localHeight) {
        if (!PatchProxy.proxy(new Object[]{context, new Integer(localWidth), new Integer(localHeight)}, this, changeQuickRedirect, false, 8507, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            if (this.pushEnabled) {
                super.startLocalPreview(context, localWidth, localHeight);
            } else {
                reportJoinInfo();
            }
        }
    }

    @Override
    public void joinChannel() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8512, new Class[0], Void.TYPE).isSupported) {
            if (!this.rtcEngine.isTextureEncodeSupported()) {
                KTVLog.d(TAG3, "Can not work on device do not supporting texture");
                throw new RuntimeException("Can not work on device do not supporting texture" + this.rtcEngine.isTextureEncodeSupported());
            }
            KTVLog.d(TAG3, "device supporting texture");
            this.rtcEngine.setExternalVideoSource(true, true, Constants.ExternalVideoSourceType.VIDEO_FRAME); //设置外部视频源
            this.rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(this.transcodingWidth, this.transcodingHeight, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, this.transcodingRate, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
            startLocalPreview(this.context, this.transcodingWidth, this.transcodingHeight);
            this.rtcEngine.setAudioProfile(3, 0);
            this.rtcEngine.setParameters("{\"che.audio.set_preferred_audio_device_frequency\": 44100}");
            KTVLog.d("声网RtcEngine", "私有参数： {\"che.audio.set_preferred_audio_device_frequency\": 44100}");
            // Mixed audio is fixed at 44100 Hz, 2 channels and 1024 samples per callback, matching
            // the preferred device frequency above rather than PublishConfig.
            this.rtcEngine.setMixedAudioFrameParameters(44100, 2, 1024);

            // Without push the channel is still joined, but local video is muted so no video is
            // sent.
            if (!this.pushEnabled) {
                this.rtcEngine.muteLocalVideoStream(true);
            }
            // publishing is set only after all engine setup is done.
            this.publishing = true;
            this.rtcEngine.enableVideo();
        }
    }
}
