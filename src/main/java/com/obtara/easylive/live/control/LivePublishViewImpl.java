/*
 * Carries out the publishing requests of a mic room by finding the mic anchor fragment's publish
 * studio on every call and forwarding to it. Each action quietly does nothing when no studio can
 * be found, because the activity is finishing or the fragment isn't attached. The public
 * isPublishing flag records whether this object last started or released publishing.
 */
package com.obtara.easylive.live.control;

import androidx.fragment.app.Fragment;

import com.obtara.easylive.live.controller.LiveSocketManager;
import com.obtara.easylive.live.publish.PublishStudio;
import com.obtara.easylive.live.publisher.fragment.LiveMicAnchorFragment;
import com.obtara.easylive.live.receiver.activity.LiveMicActivity;
import com.obtara.easylive.model.CommonPushConfigs;
import com.obtara.easylive.model.Rtmp;

/**
 * The publish side of a mic room: works on the publish studio of the mic anchor fragment that the
 * activity shows while the user holds the mic.
 */
public class LivePublishViewImpl implements AudioEffectController {
    private final LiveMicActivity activity;
    public boolean isPublishing;

    public LivePublishViewImpl(LiveMicActivity activity) {
        this.activity = activity;
    }

    /**
     * Looks the studio up afresh on each call, taking the first mic anchor fragment in the
     * fragment manager's list, so it follows fragment replacement. It returns null when the
     * activity is null, finishing, or shows no such fragment.
     */
    private PublishStudio getStudio() {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveMicAnchorFragment) {
                return ((LiveMicAnchorFragment) fragment).getPublishStudio();
            }
        }
        return null;
    }

    @Override
    public void updatePushConfigs(CommonPushConfigs configs) {
        PublishStudio studio = getStudio();
        if (studio != null && configs != null) {
            studio.setCommonPushConfigs(configs);
        }
    }

    @Override
    public void setPropPath(String propPath) {
        PublishStudio studio = getStudio();
        if (studio != null) {
            studio.setFaceDetectConfig(propPath);
        }
    }

    @Override
    public void updateEffectText(String effectPath) {
        // Both effect-text methods go through the same face-detect configuration path as props.
        setPropPath(effectPath);
    }

    @Override
    public void setText(String effectPath) {
        setPropPath(effectPath);
    }

    @Override
    public void sendChatMessage(String message) {
        LiveSocketManager.getInstance().sendChatMessage(activity, "", message, "publicchat", "normal");
    }

    @Override
    public void resume() {
        PublishStudio studio = getStudio();
        if (studio != null) {
            studio.onResumeFromPause();
        }
    }

    @Override
    public void release() {
        PublishStudio studio = getStudio();
        if (studio != null) {
            studio.releaseStudio();
        }
        // Cleared even when no studio was found, so the flag can read false while a detached
        // studio is still running.
        isPublishing = false;
    }

    public void onFragmentVisible() {
        resume();
    }

    public void startPublish() {
        PublishStudio studio = getStudio();
        if (studio != null) {
            studio.startPublish();
            // Set only after a studio accepted the call, so a missing fragment leaves the flag
            // unchanged.
            isPublishing = true;
        }
    }

    public void changePublishUrl(Rtmp rtmp) {
        PublishStudio studio = getStudio();
        if (studio != null && rtmp != null) {
            // The new address must be set before publishing restarts, or the studio would keep
            // pushing to the old one.
            studio.setRtmp(rtmp);
            startPublish();
        }
    }
}
