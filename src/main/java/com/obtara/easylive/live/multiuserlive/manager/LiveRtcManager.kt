/*
 * Wraps one RtcEngine for a multi-user live room that is fed by the app's own recorder rather than
 * the device camera and microphone. A typical order is createEngine, then joinChannel, then
 * applyChannelInfo, which switches the engine to external texture video and external PCM audio as
 * broadcaster. After that, frames arrive through dataCallback and textureUpload and are pushed to
 * the channel. pushEnabled gates both pushes and, together with localVideoMuted, decides whether
 * the local video stream is muted. Size, bitrate and frame rate are cached so that
 * setVideoEncoding reconfigures the encoder only when a value changes.
 */
package com.obtara.easylive.live.multiuserlive.manager

import android.annotation.SuppressLint
import android.content.Context
import android.view.TextureView
import com.tortavio.R
import com.tortavio.easylive.songstudio.PublishConfig
import com.tortavio.easylive.songstudio.recorder.AudioDataCallback
import com.tortavio.easylive.songstudio.recording.camera.preview.TortavioRecordingPreviewScheduler
import com.obtara.easylive.live.util.ResourceHelper
import com.obtara.easylive.model.mc.ChannelInfo
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.video.AgoraVideoFrame
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLContext

class LiveRtcManager(
    private val context: Context,
    private val eventHandler: IRtcEngineEventHandler
) : AudioDataCallback, TortavioRecordingPreviewScheduler.SchedulerTextureUploadCallback {


    /**
     * Null until createEngine runs. Every engine call below goes through ?., so before then those
     * calls do nothing, and joinChannel and createDataStream return -1.
     */
    private var rtcEngine: RtcEngine? = null
    /**
     * Set only by muteVideo and cleared by setAudienceRole and stopLive; resumeVideoPush restores
     * this state after a pause.
     */
    private var localVideoMuted = false
    /**
     * Encoder settings last recorded, which setVideoEncoding compares against to skip unchanged
     * configurations. They stay 0 until applyChannelInfo or setVideoEncoding sets them.
     */
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    private var videoBitrate: Int = 0
    /**
     * Column-major texture matrix that negates x and adds 1, mapping u to 1 - u. For example, u =
     * 0.25 becomes 0.75, so pushed frames are mirrored horizontally.
     */
    private val flippedTransform = floatArrayOf(
        -1f, 0f, 0f, 0f,
        0f, 1f, 0f, 0f,
        0f, 0f, 1f, 0f,
        1f, 0f, 0f, 1f
    )
    private val identityTransform = floatArrayOf(
        1f, 0f, 0f, 0f,
        0f, 1f, 0f, 0f,
        0f, 0f, 1f, 0f,
        0f, 0f, 0f, 1f
    )
    /**
     * Read for each pushed frame, so setMirror takes effect on the next textureUpload.
     */
    private var transform = identityTransform
    /**
     * A value of -1 means there is no data stream; sendMessage sends only when this is greater
     * than 0.
     */
    private var streamId = -1
    /**
     * False while the push is paused, and both external audio and external video frames are
     * dropped during that time.
     */
    private var pushEnabled = true
    /**
     * Starts at 15 fps and is overwritten by applyChannelInfo and setVideoEncoding.
     */
    private var frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15
    fun createEngine(){
        // The app id comes from a string resource, and eventHandler receives the engine callbacks.
        // The live-broadcasting profile is set before any channel is joined.
        rtcEngine = RtcEngine.create(context.applicationContext, ResourceHelper.getString(R.string.el_agora_app_id), eventHandler).also {
            it.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
            it.setParameters("{\"che.video.android_codec_parameter_exynos\":true}")
            // Requests volume reports every 1000 ms with a smoothing factor of 3.
            it.enableAudioVolumeIndication(1000,3,false)
        }
    }
    fun pauseVideoPush(){
        pushEnabled = false
        // Mutes unconditionally without touching localVideoMuted, so the user's own mute choice
        // survives the pause.
        rtcEngine?.muteLocalVideoStream(true)
    }
    fun resumeVideoPush(){
        pushEnabled = true
        // Unmutes only if muteVideo has not been called since localVideoMuted was last reset.
        rtcEngine?.muteLocalVideoStream(localVideoMuted)
    }
    fun joinChannel(token:String, name:String, optionalUid:Int):Int{
        try {
            rtcEngine?.addHandler(eventHandler)
        } catch (e: NullPointerException) {
            createEngine()
        }
        rtcEngine?.enableVideo()
        // The result is the engine's return code, or -1 when no engine exists.
        return rtcEngine?.joinChannel(token, name, null, optionalUid)?:-1
    }
    fun createDataStream():Int{
        // Requests a reliable, ordered stream. When there is no engine, -1 is stored, which keeps
        // sendMessage from sending.
        streamId = rtcEngine?.createDataStream(true, true)?:-1
        return streamId
    }

    fun applyChannelInfo(channelInfo: ChannelInfo?) {
        if (channelInfo == null) {
            return
        }
        rtcEngine?.let {
            // Texture encoding is required because frames arrive as GL textures in textureUpload.
            // If it is unsupported, this throws before any other setting is applied.
            if (!it.isTextureEncodeSupported) {
                throw Exception("error init agora video")
            }
            it.setExternalVideoSource(
                true,
                true,
                Constants.ExternalVideoSourceType.VIDEO_FRAME
            )
            // The frame rate is fixed at 15 here and recorded in frameRate through also. A later
            // setVideoEncoding with fps 15 and the same size and bitrate therefore changes
            // nothing.
            rtcEngine?.setVideoEncoderConfiguration(
                VideoEncoderConfiguration(
                    channelInfo.transcodingwidth, channelInfo.transcodingheight,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15.also { frameRate = it },
                    channelInfo.transcodingrate,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
                )
            )
            videoWidth = channelInfo.transcodingwidth
            videoHeight = channelInfo.transcodingheight
            videoBitrate = channelInfo.transcodingrate
            // Declares external PCM audio at the recorder's sample rate with 2 channels, which is
            // the audio that dataCallback pushes.
            it.setExternalAudioSource(
                true,
                PublishConfig.getInstance().audioSampleRate,
                2
            )
            it.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
            // Publishes only the pushed custom audio track with id 0 and turns off the microphone
            // track, so device microphone audio is not sent.
            val option = ChannelMediaOptions()
            option.publishCustomAudioTrack = true
            option.publishCustomAudioTrackId = 0
            option.publishMicrophoneTrack = false
            it.updateChannelMediaOptions(option)
        }
    }
    fun stopPreview(){
        rtcEngine?.stopPreview()
    }

    fun setBroadcasterRole(){
        rtcEngine?.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
    }
    fun setAudienceRole(){
        rtcEngine?.setClientRole(Constants.CLIENT_ROLE_AUDIENCE)
        // Clears the user's video mute, then mutes only while the push is paused, so a later
        // resumeVideoPush unmutes.
        localVideoMuted = false
        rtcEngine?.muteLocalVideoStream(!pushEnabled)
    }

    fun createLocalView(uid: Int): TextureView {
        val surfaceView = TextureView(context)
        // Starts the engine preview before binding the new view to the local uid.
        rtcEngine?.startPreview()
        rtcEngine?.setupLocalVideo(VideoCanvas(surfaceView, 1, uid))
        return surfaceView
    }

    fun createRemoteView(uid: Int): TextureView {
        // Remote views come from the engine's own factory, unlike the plain TextureView used for
        // the local view.
        val surfaceView = RtcEngine.CreateTextureView(context)
        rtcEngine?.setupRemoteVideo(VideoCanvas(surfaceView, 1, uid))
        return surfaceView
    }

    override fun dataCallback(byteBuffer: ByteArray?, timestamp: Long) {
        // While the push is paused, audio buffers from the recorder are discarded rather than
        // queued.
        if(pushEnabled) {
            rtcEngine?.pushExternalAudioFrame(byteBuffer, timestamp)
        }
    }

    override fun textureupload(data: ByteArray?, size: Int) {
    }

    /**
     * The EGL context is read from the calling thread, so this must run on the GL thread whose
     * current context owns textureID.
     */
    override fun textureUpload(textureID: Int, stride: Int, height: Int, timeStamp: Long) {
        if(pushEnabled) {
            rtcEngine?.let { engine ->
                val externalVideoFrame = AgoraVideoFrame().apply {
                    format = 10
                    this.timeStamp = timeStamp
                    this.stride = stride
                    this.height = height
                    this.textureID = textureID
                    this.syncMode = true
                    eglContext10 = (EGLContext.getEGL() as EGL10).eglGetCurrentContext()
                    this.transform = this@LiveRtcManager.transform
                }
                engine.pushExternalVideoFrame(externalVideoFrame)
            }
        }
    }
    fun muteLocalAudio(mute: Boolean) {
        rtcEngine?.muteLocalAudioStream(mute)
    }

    fun muteVideo(){
        localVideoMuted = true
        rtcEngine?.muteLocalVideoStream(localVideoMuted)
    }

    fun removeHandler(){
        // Any exception from the engine is swallowed so that teardown can continue.
        runCatching {
            rtcEngine?.removeHandler(eventHandler)
        }
    }

    fun muteRemoteAudio(uid: Int,mute: Boolean){
        rtcEngine?.muteRemoteAudioStream(uid, mute)
    }

    /**
     * Disables video but keeps the event handler registered. stopAndLeave instead removes the
     * handler and leaves video enabled; both swallow engine exceptions.
     */
    fun stopLive() {
        runCatching {
            rtcEngine?.stopPreview()
            rtcEngine?.disableVideo()
            rtcEngine?.leaveChannel()
        }
        // Reset outside runCatching, so it happens even if leaving the channel throws.
        localVideoMuted = false
    }
    @SuppressLint("CheckResult")
    fun stopAndLeave() {
        runCatching {
            rtcEngine?.stopPreview()
            rtcEngine?.removeHandler(eventHandler)
            rtcEngine?.leaveChannel()
        }
    }
    fun setMirror(mirror: Boolean){
        // Changes only the matrix sent with pushed frames; the encoder mirror mode is handled
        // separately in setVideoEncoding.
        transform = if(mirror) flippedTransform else identityTransform
    }

    fun sendMessage(data: String) {
        // Blank strings are skipped, and the text is sent as UTF-8 bytes.
        if (streamId > 0 && data.isNotBlank()) {
            rtcEngine?.sendStreamMessage(streamId, data.toByteArray())
        }
    }
    fun setVideoEncoding(w: Int, h: Int, bitrate:Int, fps: Int, mirror: Boolean){
        // Any zero argument leaves the current encoder settings untouched.
        if (w == 0 || h == 0 || bitrate == 0 || fps == 0) {
            return
        }
        // Only the listed rates map directly; any other value, such as fps 20, falls back to 15
        // fps.
        val frame = when (fps) {
            1 -> VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_1
            7 -> VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_7
            10 -> VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10
            24-> VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24
            30 -> VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30
            60 -> VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_60
            else -> VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15
        }
        // The cached values are updated before the engine check. With no engine, the settings are
        // recorded without reaching any encoder, and a repeat of the same call is skipped.
        if(w != videoWidth || h != videoHeight || bitrate != videoBitrate || frame != frameRate) {
            videoWidth = w
            videoHeight = h
            videoBitrate = bitrate
            frameRate = frame
            rtcEngine?.let {
                val config = VideoEncoderConfiguration(
                    videoWidth, videoHeight,
                    frameRate,
                    videoBitrate,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
                )
                if(!mirror) {
                    config.mirrorMode = VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_ENABLED
                }
                it.setVideoEncoderConfiguration(config)
            }
        }
    }
    /**
     * Declares callbacks for video data, remote users joining or going offline, a remote stop,
     * errors and joining. This class does not call any of them itself.
     */
    interface RtcEventListener {
        fun onVideoData(videoWidth: Int, videoHeight: Int, data: ByteArray)
        fun onUserJoined(uid: Int)
        fun onRemoteStop()

        fun onError()
        fun onJoined()

        fun onUserOffline(uid: Int)
    }
}
