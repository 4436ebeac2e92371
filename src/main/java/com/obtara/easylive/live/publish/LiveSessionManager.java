/*
 * Process-wide singleton that holds the prepare screen's activity, its PublishStudio, and the last
 * live opened on the server. bind must come first: until then, and again after release, every
 * preview method does nothing because the studio is null. startLive (video) and createSession
 * (audio) send different task API calls but share one subscriber, which stores the opened
 * SessionInfo and reports it to the listener, or reports null on error. stopSession only stops the
 * preview; the stored SessionInfo stays until clearSession.
 */
package com.obtara.easylive.live.publish;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.model.SessionInfo;

/**
 * The anchor's live while it is being prepared: the preview studio of the prepare screen and the
 * call that opens the live on the server.
 */
public class LiveSessionManager {
    /**
     * Created eagerly and shared by every screen, so release() is what drops the activity and
     * studio references between lives.
     */
    private static final LiveSessionManager INSTANCE = new LiveSessionManager();

    public interface OnSessionListener {
        /**
         * @param sessionInfo the opened live, or null when the server refused or failed
         */
        void onSessionCreated(SessionInfo sessionInfo);
    }

    private Activity activity;
    private PublishStudio studio;
    private SessionInfo sessionInfo;

    private LiveSessionManager() {
    }

    public static LiveSessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Each call replaces the studio with a new PublishStudio for the given activity.
     */
    public void bind(Activity activity) {
        this.activity = activity;
        this.studio = new PublishStudio(activity);
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public void initPreview() {
        if (studio != null) {
            studio.setVideoMode(true);
            studio.prepareStudio();
        }
    }

    public void startPreview() {
        if (studio != null) {
            studio.createPreviewView();
        }
    }

    /**
     * Order matters: initPreview switches to video mode and prepares the studio before
     * startPreview creates the preview view.
     */
    public void startVideoPreview() {
        initPreview();
        startPreview();
    }

    /**
     * Audio mode prepares the studio but creates no preview view.
     */
    public void startAudioPreview() {
        if (studio != null) {
            studio.setVideoMode(false);
            studio.prepareStudio();
        }
    }

    public void pausePreview() {
        if (studio != null) {
            studio.stopPreview();
        }
    }

    public void resumePreview() {
        if (studio != null) {
            studio.restartPreviewAt(0);
        }
    }

    public void releasePreview() {
        if (studio != null) {
            studio.releaseStudio();
        }
    }

    public void applyBeauty() {
        if (studio != null) {
            studio.switchFilter();
        }
    }

    public void saveBeautySettings(String liveType) {
        if (studio != null) {
            studio.reportBeautyStatistics(liveType);
        }
    }

    /**
     * Opens a video live on the server.
     */
    public void startLive(Fragment fragment, String area, String title, double longitude, double latitude,
                          int topicId, int savePlayback, int acceptPk, String source, OnSessionListener listener) {
        // The request is tied to the fragment's lifecycle; its result goes through
        // sessionSubscriber, exactly as createSession's does.
        ApiManager.getInstance().getTaskApi()
                .startMyLiveWithPk(area, title, longitude, latitude, topicId, savePlayback, acceptPk, source, 0)
                .compose(LifecycleTransformers.bindSupportFragment(fragment))
                .subscribe(sessionSubscriber(listener));
    }

    /**
     * Opens an audio live on the server with its background image.
     */
    public void createSession(Fragment fragment, String area, String title, double longitude, double latitude,
                              int topicId, int liveType, String bgImage, int imageId, String source,
                              OnSessionListener listener) {
        ApiManager.getInstance().getTaskApi()
                .startMyLive(area, title, longitude, latitude, topicId, liveType, bgImage, imageId, source, 0)
                .compose(LifecycleTransformers.bindSupportFragment(fragment))
                .subscribe(sessionSubscriber(listener));
    }

    /**
     * Shared by both open calls, so video and audio lives update sessionInfo in the same way.
     */
    private ApiSubscriber<SessionInfo> sessionSubscriber(final OnSessionListener listener) {
        return new ApiSubscriber<SessionInfo>() {
            @Override
            public void onSuccess(SessionInfo info) {
                // Stored before the listener runs, so getSessionInfo already returns the new live
                // inside onSessionCreated.
                sessionInfo = info;
                if (listener != null) {
                    listener.onSessionCreated(info);
                }
            }

            @Override
            public void onErrorReceived(Throwable e) {
                // On failure the listener gets null and any previously stored sessionInfo is left
                // unchanged.
                if (listener != null) {
                    listener.onSessionCreated(null);
                }
            }
        }.setShowToast(true);
    }

    /**
     * Stops the preview; the live opened on the server goes on (the publish screen takes it).
     */
    public void stopSession() {
        if (studio != null) {
            studio.stopPreview();
        }
    }

    public void clearSession() {
        // Needed because stopSession and release both leave the stored live in place.
        sessionInfo = null;
    }

    /**
     * Releases the studio first, then nulls it so later preview calls do nothing; sessionInfo
     * survives until clearSession.
     */
    public void release() {
        releasePreview();
        studio = null;
        activity = null;
    }
}
