/*
 * Wraps an Agora RtcEngine for one live channel and relays its events to a RtcEventListener. init
 * creates the engine with eventHandler, points its log at a file and then calls the subclass's
 * configureEncoder. Subclasses join in onRtcReady, which the EGL callback from setupRenderer
 * triggers while joined is false. Engine callbacks are handed to ThreadIoUtils.runOnMainThread,
 * and listener is only checked when the posted runnable runs. Outgoing video is pushed as external
 * texture frames, gated by videoPushEnabled and publishing, with a transform matrix the subclass
 * picks. Teardown runs once per engine: destroyEngine leaves the channel and returns true only
 * while an engine exists, and only then does release destroy it.
 */
package com.obtara.easylive.live.agora;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.ViewGroup;

import com.tortavio.R;
import com.obtara.easylive.live.agora.helper.AgoraCameraRenderer;
import com.obtara.easylive.live.publish.LiveStateChecker;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.mc.ChannelInfo;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.ThreadIoUtils;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.AgoraVideoFrame;
import io.agora.rtc.video.VideoCanvas;

import java.io.File;

import javax.microedition.khronos.egl.EGLContext;

public abstract class BaseRtcEngine {
    public static final String TAG = BaseRtcEngine.class.getSimpleName();

    /**
     * volatile so that a write here is seen by whichever thread runs the EGL context callback,
     * which reads it to decide whether to call onRtcReady; destroyEngine clears it.
     */
    protected volatile boolean joined = false;
    protected Context context;
    protected ViewGroup localContainer;
    protected ViewGroup remoteContainer;

    protected RtcEngine rtcEngine;
    protected RtcEventListener listener;
    protected AgoraCameraRenderer cameraRenderer;

    protected boolean videoPushEnabled = true;

    protected int localUid;
    /**
     * -1 means no remote view is bound. setRemoteVideoView compares against it to decide whether
     * to build a new TextureView; onUserOffline, resetRemoteUid and destroyEngine put it back to
     * -1.
     */
    protected int remoteUid = -1;
    protected String channelName;
    protected String channelKey;

    /**
     * Column-major 4x4 texture transform with x scale -1 and x translation 1, so x maps to 1 - x:
     * x=0 samples from 1 and x=1 from 0, a horizontal mirror.
     */
    protected final float[] flipMatrix = new float[]{-1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f};
    /**
     * Identity transform, leaving frames as drawn; getTransformMatrix chooses between this and
     * flipMatrix for each frame.
     */
    protected final float[] normalMatrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};


    protected TextureView remoteTextureView;

    /**
     * Filled by applyChannelInfo. The publisher's configureEncoder reads width, height and rate
     * during init, so if applyChannelInfo has not run before init they are still the int default
     * 0.
     */
    public int transcodingWidth;
    public int transcodingHeight;
    public int transcodingRate;
    public int transcodingFps;

    /**
     * Id returned by createDataStream. sendStreamMessage only sends while it is >= 0, and release
     * sets it to -1.
     */
    protected int dataStreamId;
    /**
     * Attached to every pushed video frame, so each frame is sent mirrored or as drawn.
     */
    protected abstract float[] getTransformMatrix();

    /**
     * Starts localUid from the signed-in user's id; a subclass may replace it, and
     * onJoinChannelSuccess overwrites it with the uid the engine reports.
     */
    public BaseRtcEngine(Context context, ViewGroup localContainer, ViewGroup remoteContainer,String channelKey,String channelName){
        this.context = context;
        this.localContainer = localContainer;
        this.remoteContainer = remoteContainer;
        localUid = UserSession.getCurrentUserInfo().getUserId();
        this.channelName = channelName;
        this.channelKey = channelKey;
    }

    /**
     * Binds a caller-supplied view for uid directly. Unlike setRemoteVideoView, it does not add
     * the view to a container or update remoteUid. It needs init to have created rtcEngine.
     */
    public void setRemoteView(TextureView textureView, int uid) {
        remoteTextureView = textureView;
        rtcEngine.setupRemoteVideo(new VideoCanvas(textureView, getRenderMode(), uid));
    }

    public void resetRemoteUid() {
        remoteUid = -1;
    }

    public boolean isJoined() {
        return joined;
    }

    protected boolean publishing = true;

    /**
     * Order matters: setupLogFile and configureEncoder both use rtcEngine, which createEngine
     * either assigns or fails on by throwing. listener is set first so events raised during
     * configuration can reach it.
     */
    public void init(RtcEventListener rtcEventListener, boolean enableVolumeIndication) {
        KTVLog.d(TAG, "initAgoraEngineAndJoinChannel");
        this.listener = rtcEventListener;
        createEngine(enableVolumeIndication);
        setupLogFile();
        configureEncoder();
    }

    /**
     * Volume reports come every 1000 ms with smoothing 3, and only when init asks for volume
     * indication.
     */
    private int volumeInterval = 1000;
    private int volumeSmoothing = 3;

    protected void createEngine(boolean enableVolumeIndication) {
        try {
            // A creation failure is logged and rethrown unchecked, so init stops rather than
            // continuing without an engine.
            rtcEngine = RtcEngine.create(context.getApplicationContext(), context.getString(R.string.el_agora_app_id), eventHandler);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
        rtcEngine.setChannelProfile(1);
        if (enableVolumeIndication) {
            rtcEngine.enableAudioVolumeIndication(volumeInterval, volumeSmoothing, false);
        }
        rtcEngine.setParameters("{\"che.video.android_codec_parameter_exynos\":true}");
    }

    public boolean isSupported() {
        return LiveStateChecker.check();
    }


    /**
     * Each callback either only logs or posts its work through runOnMainThread. listener is
     * null-checked inside the runnable because it is read when that runnable runs, not when the
     * event arrives.
     */
    private final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            KTVLog.d(TAG, "onJoinChannelSuccess uid:" + uid);
            // Replaces localUid with the uid the engine reports for this join.
            localUid = uid;
            ThreadIoUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    listener.onJoinSuccess();
                }
            });
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            KTVLog.d(TAG, "onUserJoined uid:" + uid);

            super.onUserJoined(uid, elapsed);
            ThreadIoUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    listener.onUserJoined(uid);
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            KTVLog.d(TAG, "onUserOffline uid:" + uid);
            // Cleared at once so the next setRemoteVideoView builds a fresh view. Emptying the
            // container and notifying the listener go through onRemoteUserLeft, which subclasses
            // override.
            remoteUid = -1;
            ThreadIoUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    onRemoteUserLeft(uid);
                }
            });
        }


        @Override
        public void onError(final int err) {
            super.onError(err);
            KTVLog.d(TAG, "onError err:" + err);
            ThreadIoUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    listener.onError(err);
                }
            });
        }

        @Override
        public void onRemoteVideoStateChanged(final int uid, final int state, final int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            KTVLog.d(TAG, "onRemoteVideoStateChanged uid:" + uid+" state:"+state+"  reason:"+reason);
            ThreadIoUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    // Only states 1 and 0 are forwarded. Other states are only logged.
                    if (state == 1) {
                        listener.onRemoteVideoStarted(uid);
                    } else if (state == 0) {
                        listener.onRemoteVideoStopped(uid);
                    }
                }
            });
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            KTVLog.d(TAG, "onRemoteAudioStateChanged:"+uid+"  state:"+state+"  reason:"+reason+"  elapsed:"+elapsed);
        }

        @Override
        public void onLocalVideoStateChanged(int localVideoState, int error) {
            super.onLocalVideoStateChanged(localVideoState, error);
            KTVLog.d(TAG, "onLocalVideoStateChanged  localVideoState:"+localVideoState+"  error:"+error);
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            KTVLog.d(TAG, "onConnectionStateChanged  state:"+state+"  reason:"+reason);
        }

        @Override
        public void onAudioMixingStateChanged(int state, int errorCode) {
            super.onAudioMixingStateChanged(state, errorCode);
            KTVLog.d(TAG, "onAudioMixingStateChanged  state:"+state+"  errorCode:"+errorCode);
        }

        @Override
        public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
            super.onRtmpStreamingStateChanged(url, state, errCode);
            KTVLog.d(TAG, "onRtmpStreamingStateChanged  state:"+state);
            // Status updates arriving after release has nulled the engine are ignored.
            if (rtcEngine == null) {
                return;
            }
            switch (state) {
                // idle: drop the url when stopped with an error
                case 0:{
                    if (errCode != 0) {
                        rtcEngine.removePublishStreamUrl(url);
                    }
                    break;}
                // failure: publish the url again
                case 4:{
                    rtcEngine.addPublishStreamUrl(url, true);
                    break;
                }
                default: {
                }
            }
        }

        @Override
        public void onStreamMessageError(int uid, int streamId, int code, int missed, int cached) {
            super.onStreamMessageError(uid, streamId, code, missed, cached);
            Log.i("clm_gg" , "error = " + code + "; missed" + missed + "; cached = " + cached);
        }

        @Override
        public void onStreamMessage(final int uid, final int streamId, final byte[] data) {
            super.onStreamMessage(uid, streamId, data);
            ThreadIoUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    listener.onStreamMessage(uid, streamId, data);
                }
            });
        }

        @Override
        public void onAudioVolumeIndication(final IRtcEngineEventHandler.AudioVolumeInfo[] speakers, final int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            ThreadIoUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    listener.onVolumeIndication(speakers,totalVolume);
                }
            });
        }
        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats rtcStats) {
            super.onLeaveChannel(rtcStats);
            KTVLog.d(TAG, "onLeaveChannel:" + rtcStats);
        }
    };

    /**
     * Hidden mode fills the view and keeps the aspect ratio, cropping what overflows; both
     * remote-view paths use it.
     */
    protected int getRenderMode() {
        return Constants.RENDER_MODE_HIDDEN;
    }


    public void muteLocalAudio(boolean muted) {
        if(rtcEngine!=null){
            rtcEngine.muteLocalAudioStream(muted);
        }
    }

    /**
     * destroyEngine returns false when no engine exists, so RtcEngine.destroy runs at most once
     * per created engine. Setting dataStreamId to -1 turns later sendStreamMessage calls into
     * no-ops.
     */
    public void release() {

        if(destroyEngine()){
            RtcEngine.destroy();
            rtcEngine = null;
            dataStreamId = -1;
        }
    }

    /**
     * Reached from onUserOffline through runOnMainThread. It empties the remote container before
     * calling listener.onUserOffline.
     */
    protected void onRemoteUserLeft(int uid) {
        if(remoteContainer!=null){
            remoteContainer.removeAllViews();
        }
        if (this.listener != null) {
            listener.onUserOffline(uid);
        }
    }

    public void onVideoEnabled(boolean enabled) {

    }

    /**
     * The liveness checker, remoteUid and joined are reset even when no engine exists. With an
     * engine, eventHandler is removed before leaveChannel, so callbacks raised by the leave no
     * longer go through it; then the camera renderer and remote views are dropped. The engine
     * itself is not destroyed here; release does that when this returns true.
     */
    public boolean destroyEngine() {
        KTVLog.d(TAG, "rtcEngine onDestroy");
        LiveStateChecker.reset();
        remoteUid = -1;
        joined = false;
        if (rtcEngine == null) {
            return false;
        }
        rtcEngine.removeHandler(eventHandler);
        leaveChannel();
        if (cameraRenderer != null) {
            cameraRenderer.releaseCamera();
            cameraRenderer = null;
        }
        if(remoteContainer!=null){
            remoteContainer.removeAllViews();
        }
        remoteTextureView = null;
        return true;
    }

    public void clearRemoteContainer(){
        if(remoteContainer!=null){
            remoteContainer.removeAllViews();
        }
    }

    /**
     * Does nothing silently when there is no engine, no valid data stream, or a null or empty
     * message. The text is sent as bytes in the platform default charset.
     */
    public void sendStreamMessage(String message){
        if (rtcEngine != null && dataStreamId >= 0 && !TextUtils.isEmpty(message)) {
            rtcEngine.sendStreamMessage(dataStreamId, message.getBytes());
        }
    }


    /**
     * Events relayed from eventHandler, each called from a runnable posted through
     * runOnMainThread; onUserOffline arrives through onRemoteUserLeft after the remote container
     * is emptied.
     */
    public interface RtcEventListener{

        void onUserOffline(int uid);

        void onUserJoined(int uid);

        void onRemoteVideoStopped(int uid);

        void onRemoteVideoStarted(int uid);

        void onError(int err);

        void onVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, final int totalVolume);

        void onJoinSuccess();

        void onStreamMessage(int uid, int streamId, byte[] data);
    }

    /**
     * Sets publishing to false first, so the video and audio pushes gated on it stop. It assumes
     * rtcEngine is non-null, which destroyEngine checks before calling it.
     */
    protected void leaveChannel() {
        KTVLog.d(TAG, "leaveChannel");
        publishing = false;
        rtcEngine.leaveChannel();
    }

    /**
     * Called last in init, after the engine and log file are set up.
     */
    protected abstract void configureEncoder();
    /**
     * Hook for joining the channel; setupRenderer's EGL callback runs it while joined is false.
     */
    protected void onRtcReady() {

    }

    public void setAudioEnabled(boolean isAudioEnabled) {
        if (rtcEngine != null) {
            if (isAudioEnabled) {
                rtcEngine.disableAudio();
            } else {
                rtcEngine.enableAudio();
            }
        }
    }

    /**
     * Gates every video frame push here and, in the publisher, audio pushes too; leaveChannel also
     * clears it.
     */
    public void setPublishing(boolean publishing) {
        KTVLog.d(TAG, "setPublishing " + publishing);
        this.publishing = publishing;
    }

    /**
     * Copies the channel key, name and transcoding settings, so channelInfo must be non-null. Key
     * and name are read at join, so this has to run before onRtcReady for them to take effect
     * there.
     */
    public void applyChannelInfo(ChannelInfo channelInfo) {
        channelKey = channelInfo.channelkey;
        channelName = channelInfo.channelname;
        transcodingFps = channelInfo.transcodingfps;
        transcodingRate = channelInfo.transcodingrate;
        transcodingWidth = channelInfo.transcodingwidth;
        transcodingHeight =  channelInfo.transcodingheight;
        KTVLog.i("mAgoraFps = " + transcodingFps + "; mAgoraRate = " + transcodingRate + "; mAgoraWidth = " + transcodingWidth + "; mAgoraHeight = " + transcodingHeight);
    }



    /**
     * Uses an existing log file or creates one. Needs rtcEngine, so it runs after createEngine. If
     * creating the file throws, the error is printed and setLogFile is not called.
     */
    void setupLogFile(){
        File logFile = new File(PathUtils.getAgoraDir() + File.separator + "agoraLogFile.txt");
        if (logFile.exists()) {
            rtcEngine.setLogFile(logFile.toString());
        } else {
            try {
                logFile.createNewFile();
                rtcEngine.setLogFile(logFile.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds an AgoraCameraRenderer that fills localContainer. Its drawn textures become external
     * video frames, and creating its EGL context triggers onRtcReady while not yet joined.
     */
    protected void setupRenderer(Context context,int width,int height){
        cameraRenderer = new AgoraCameraRenderer(context, width,height);
        AssetManager assetManager = context.getAssets();
        cameraRenderer.setAssetManager(assetManager);
        AgoraCameraRenderer.FrameHandler frameAvailableHandler = new AgoraCameraRenderer.FrameHandler() {
            @Override
            public void onFrameDrawn(int textureID, EGLContext eglContext, int format) {
                if (rtcEngine == null) {
                    KTVLog.d(TAG, "mRtcEngine == null");
                    return;
                }
                AgoraVideoFrame agoraVideoFrame = new AgoraVideoFrame();
                agoraVideoFrame.format = AgoraVideoFrame.FORMAT_TEXTURE_2D;
                agoraVideoFrame.timeStamp =System.currentTimeMillis();
                // stride is the render width in pixels passed to setupRenderer, the same size the
                // renderer was built with.
                agoraVideoFrame.stride = width;
                agoraVideoFrame.height = height;
                agoraVideoFrame.textureID = textureID;
                agoraVideoFrame.syncMode = true;
                agoraVideoFrame.eglContext11 = eglContext;
                agoraVideoFrame.transform = getTransformMatrix();

                // The field is read once into a local, so a release that nulls it after the
                // earlier check cannot null it between the test and the push.
                RtcEngine engine = rtcEngine;
                if (engine != null && videoPushEnabled && publishing) {
                    boolean result = engine.pushExternalVideoFrame(agoraVideoFrame);
                    KTVLog.d(TAG, "push result " + result);
                }
            }

        };

        AgoraCameraRenderer.EglContextHandler eglContextHandler = new AgoraCameraRenderer.EglContextHandler() {
            @Override
            public void onEglContextCreated(EGLContext eglContext) {
                KTVLog.d(TAG, "onEGLContextReady " + eglContext+" "+joined);
                // Prevents a second join if the EGL context is created again after joining.
                if (!joined) {
                    onRtcReady();
                }
            }
        };

        cameraRenderer.setOnFrameAvailableHandler(frameAvailableHandler);
        cameraRenderer.setOnEGLContextHandler(eglContextHandler);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        localContainer.addView(cameraRenderer, layoutParams);
    }


    /**
     * Shows uid in the current remote container.
     */
    public void showRemoteVideo(int uid) {
        setRemoteVideoView(uid, remoteContainer);
    }

    /**
     * remoteContainer is switched to newContainer on every call. A new TextureView is created and
     * bound only when none exists or the uid changed; otherwise the existing view is kept. For
     * example, after onUserOffline sets remoteUid to -1, the next call for the same uid builds a
     * new view.
     */
    public void setRemoteVideoView(int uid, ViewGroup newContainer) {
        KTVLog.d(TAG,"lastuid:"+remoteUid);
        remoteContainer = newContainer;
        if (remoteTextureView == null || remoteUid != uid) {
            KTVLog.d(TAG, "use last created remoteRenderView");
            remoteUid = uid;
            remoteTextureView = RtcEngine.CreateTextureView(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            newContainer.addView(remoteTextureView, layoutParams);
            rtcEngine.setupRemoteVideo(new VideoCanvas(remoteTextureView, getRenderMode(), uid));
        }

    }
}
