/*
 * Keeps one lazily created publishing studio and prepares it for live preview and session
 * requests. setActivity must supply the activity before preview, because createPreviewView returns
 * early without one and the parameter loader reads it. onPreviewHook starts loading audio effect
 * parameters on a new thread and, without waiting for that, builds a recording studio. The
 * studio's backend depends on whether an external karaoke model is present. Both request methods
 * start a live session through the task API and pass the returned SessionInfo to the caller's
 * callback.
 */
package com.obtara.easylive.live.control;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.tortavio.easylive.songstudio.audioeffect.AudioEffectParamController;
import com.tortavio.easylive.songstudio.recording.RecordingImplType;
import com.tortavio.easylive.songstudio.recording.video.CommonVideoRecordingStudio;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.LivePublishStudio;
import com.obtara.easylive.special.base.ELBaseFragment;

public class PublishStudio extends LivePublishStudio {

    private static PublishStudio instance;

    protected CommonVideoRecordingStudio recordingStudio;

    private PublishStudio() {

    }

    /**
     * The instance is created on the first call; after releaseInstance, the next call creates a
     * new one.
     */
    public static PublishStudio getInstance() {
        if (instance == null) {
            instance = new PublishStudio();
        }
        return instance;
    }

    @Override
    protected void onPreviewHook() {
        KTVLog.v("PublishStudio", " initStudio");

        // load the audio effect parameters off the calling thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // activity is read only when the thread runs, so it must already be set when
                // preview starts.
                AudioEffectParamController.getInstance().loadParamFromResource(activity);
            }
        }).start();

        boolean externalKaraoke = hasExternalKaraokeModel();
        // With an external karaoke model the platform recorder is used; otherwise the native
        // OpenSL one is used.
        recordingStudio = new CommonVideoRecordingStudio(externalKaraoke ? RecordingImplType.ANDROID_PLATFORM : RecordingImplType.NATIVE_OPENSL, null, null, null);
        if (!externalKaraoke) {
            // Headset mode is switched on only for the native OpenSL path.
            recordingStudio.headset(true);
        }
    }

    @Override
    public void createPreviewView() {
        if (activity == null) {
            return;
        }
        // Without camera permission nothing is shown; with it, the preview is shown with no delay.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            KTVLog.v("PublishStudio", " showPreviewView()");
            showPreviewDelayed(0);
        }
    }

    @Override
    public void stopPreview() {
        // The parent stops the preview first, and only then is the view removed.
        super.stopPreview();
        removePreviewView();
    }

    public void releaseInstance() {
        // Only the static reference is dropped; this object keeps its activity and recording
        // studio.
        instance = null;
    }

    public void restartStudio() {
        // Reloads the effect parameters and builds a new recording studio in place of the current
        // one.
        onPreviewHook();
    }

    public void requestSession(ELBaseFragment fragment, String liveName, String liveCover,
                               double lat, double lng, int pk, int channelType, int bitRate,
                               String publishUrl, SessionCallback callback) {
        // The request is bound to the fragment's lifecycle, so the callback is skipped if the
        // fragment goes away first.
        ApiManager.getInstance().getTaskApi().startMyLiveWithPk(
                "",
                liveName,
                lng,
                lat,
                channelType,
                0,
                pk,
                "",
                0
        ).compose(LifecycleTransformers.bindSupportFragment(fragment))
                .subscribe(new ApiSubscriber<SessionInfo>() {
                    @Override
                    public void onSuccess(SessionInfo model) {
                        // Only success is overridden here, so the callback receives a session and
                        // is never called with an error.
                        callback.onSessionInfo(model);
                    }
                });
    }

    public void requestSessionWithAudio(ELBaseFragment fragment, String liveName, String liveCover,
                               double lat, double lng, int saveStreamFlag, int channelType, String mimiPlayerSongId,
                                        int bitRate, String publishUrl, SessionCallback callback) {
        // Same flow as requestSession but for audio-only live (livetype 2), with the cover sent as
        // the background image.
        ApiManager.getInstance().getTaskApi().startMyLive(
                "",
                liveName,
                lng,
                lat,
                channelType,
                2,
                liveCover,
                0,
                "",
                0
        ).compose(LifecycleTransformers.bindSupportFragment(fragment))
                .subscribe(new ApiSubscriber<SessionInfo>() {
                    @Override
                    public void onSuccess(SessionInfo model) {
                        callback.onSessionInfo(model);
                    }
                });
    }

    /**
     * Receives the session returned by either request method.
     */
    public interface SessionCallback {
        void onSessionInfo(SessionInfo sessionInfo);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }


}
