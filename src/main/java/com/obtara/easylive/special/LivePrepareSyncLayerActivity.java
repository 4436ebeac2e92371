package com.obtara.easylive.special;

import android.os.Bundle;

import com.obtara.easylive.global.LiveResultPoller;
import com.obtara.easylive.lifecycle.ActivityStack;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.control.LiveFragmentLauncher;
import com.obtara.easylive.live.publish.LiveSessionManager;
import com.obtara.easylive.live.receiver.activity.LiveMicActivity;
import com.obtara.easylive.live.receiver.activity.LiveReplayActivity;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.special.share.bytedance.ByteDanceLicenseUtil;

/**
 * 直播准备页面（同步层）
 *
 */
public abstract class LivePrepareSyncLayerActivity extends LiveBaseActivity {

    /**
     * 开始直播
     */
    protected void startLive() {

        // The beauty licence is checked and the session manager bound before the live fragment
        // starts; the live type defaults to 1 without extra_live_type.
        ByteDanceLicenseUtil.checkLicense();
        // 获取直播间类型
        int liveType = getIntent().getIntExtra("extra_live_type", 1);
        LiveSessionManager.getInstance().bind(this);
        // 开播
        LiveFragmentLauncher.showPrepareContainerFragment(liveType, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Polling stops on every creation, so results from an earlier page are not refreshed here.
        LiveResultPoller.getInstance().stopPolling();

    }

    /**
     * Matched by simple class name; closes any mic, replay or viewer pages still in the stack.
     */
    protected void finishLiveActivities() {
        ActivityStack.finishActivity(LiveMicActivity.class.getSimpleName());
        ActivityStack.finishActivity(LiveReplayActivity.class.getSimpleName());
        ActivityStack.finishActivity(LiveViewerActivity.class.getSimpleName());
    }
}
