/*
 * Opens the pre-live preview screen and handles its session lifetime. start refuses to open while
 * LiveStateChecker reports a live in progress, and otherwise passes the live type and orientation
 * to the base activity. onCreate calls startLive and then finishLiveActivities after the base
 * setup. finish stops and clears the LiveSessionManager session, and onDestroy clears it again, so
 * leaving the screen ends the session it prepared.
 */
package com.obtara.easylive.live.publisher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tortavio.R;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.publish.LiveStateChecker;
import com.obtara.easylive.live.publish.LiveSessionManager;
import com.obtara.easylive.live.publish.PublishStudio;
import com.obtara.easylive.special.LivePrepareSyncLayerActivity;
import com.obtara.easylive.utils.ToastUtils;

/**
 * 开播预览页相关逻辑
 *
 */
public class LivePrepareActivity extends LivePrepareSyncLayerActivity implements PublisherProvider {

    public static void start(Activity activity, String liveType, int orientation) {
        // Shows a toast and opens nothing while a live is already running.
        if (LiveStateChecker.isLiving()) {
            ToastUtils.showShortResourceAlt(R.string.el_publish_living_error);
            return;
        }
        Intent intent = new Intent(activity, LivePrepareActivity.class);
        // The live type is passed through the static LiveBaseActivity.secondaryParam rather than
        // the intent, so the next start call overwrites it.
        LiveBaseActivity.secondaryParam = liveType;
        // The value stored under extra_live_type is the orientation.
        intent.putExtra("extra_live_type", orientation);
        activity.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.el_live_prepare_activity;
    }

    @Override
    public PublishStudio getPublisher() {
        // Builds a new PublishStudio on each call.
        return new PublishStudio(this);
    }

    @Override
    protected void dispatchActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onFocusStateChanged(boolean hasFocus) {

    }

    @Override
    public <T> boolean onWsMessage(int msgid, T message) {
        // Returns false for every message.
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // The session is stopped and then cleared after the base finish runs.
        LiveSessionManager.getInstance().stopSession();
        LiveSessionManager.getInstance().clearSession();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startLive();
        finishLiveActivities();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here as well, for a destroy that does not pass through finish.
        LiveSessionManager.getInstance().clearSession();
    }
}
