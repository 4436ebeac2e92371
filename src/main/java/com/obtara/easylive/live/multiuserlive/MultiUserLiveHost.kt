/*
 * Answers the multi-user controller's questions on behalf of the room's float-layer fragment. Only
 * the container view, the permission check and hiding the loading dialog reach into the fragment
 * or its activity; the audio, preview, texture, RTMP and state callbacks are accepted and dropped.
 * Both ready callbacks go ahead at once, so this host never refuses to start.
 */
package com.obtara.easylive.live.multiuserlive

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.TextureView
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.obtara.easylive.live.IntermediaryFloatLayerFragment
import com.obtara.easylive.model.Rtmp
import com.tortavio.easylive.songstudio.recorder.AudioDataCallback
import com.tortavio.easylive.songstudio.recording.camera.preview.TortavioRecordingPreviewScheduler

/** The room's side of the multi-user controller: the float layer's views and the room activity. */
class MultiUserLiveHost(private val fragment: IntermediaryFloatLayerFragment) : ELMultiUserLiveController.ControllerListener {

    override fun onAudioData(audioUid: Int, sampleRateHertz: Int, pcmData: ByteArray?) {}

    override fun onPreviewStart() {}

    /**
     * Runs the proceed callback immediately; onCancel is never called from here.
     */
    override fun onAnchorReady(onFunc1: () -> Unit, onCancel: () -> Unit) = onFunc1()

    override fun onViewerReady(onFunc1: () -> Unit, onCancel: () -> Unit) = onFunc1()

    /**
     * Uses a safe cast, so a root view that is not a ViewGroup yields null rather than an
     * exception.
     */
    override fun getContainerView(): ViewGroup? = fragment.getRootView() as? ViewGroup

    /**
     * No local preview view is offered, so the controller gets null here every time.
     */
    override fun getLocalPreviewView(): TextureView? = null

    override fun hasPermission(): Boolean {
        // A fragment with no context answers false, so the check fails closed before attach and
        // after detach.
        val context = fragment.context ?: return false
        // Both camera and microphone must be granted; one missing permission makes the whole
        // answer false.
        return arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    /**
     * Returns null instead of a granted flag and message pair.
     */
    override fun getPermissionState(): Pair<Boolean, String>? = null

    override fun setTextureCallback(callback: TortavioRecordingPreviewScheduler.SchedulerTextureUploadCallback?) {}

    override fun setAudioCallback(callback: AudioDataCallback?) {}

    override fun applyRtmpConfig(rtmp: Rtmp?) {}

    override fun hideLoading() {
        // Goes through the fragment's live activity, so nothing happens when that activity is
        // null.
        fragment.getLiveActivity()?.hideLoadingDialog()
    }

    override fun onReset() {}

    override fun saveState(data: Bundle?) {}
}
