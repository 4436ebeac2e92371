/*
 * Runs the anchor side of a live room. launch packs the live type, session, PK remind time and
 * audio backgrounds into an Intent, and onCreate reads them back, sets the presenter to video or
 * audio mode and shows the anchor fragment. WebSocket events, focus changes, exit requests and
 * page closing reach that fragment only while it is attached. Screen recording and ear-monitor
 * settings go straight to the presenter. The presenter's studio is released in both finish and
 * onDestroy.
 */
package com.obtara.easylive.live.publisher.activity;

import com.obtara.easylive.live.publisher.fragment.LiveAnchorFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.tortavio.R;
import com.obtara.easylive.lifecycle.ActivityStack;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.controller.LiveSocketManager;
import com.obtara.easylive.live.control.LiveFragmentLauncher;
import com.obtara.easylive.live.publish.PublishStudio;
import com.obtara.easylive.live.publish.SongPlayerManager;
import com.obtara.easylive.live.screenrecord.ScreenRecordDialog;
import com.obtara.easylive.live.screenrecord.ScreenRecordManager;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.ELPrepareConfigPKRemindTimeInfo;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.live.AudioBgItem;
import com.obtara.easylive.utils.PrefsUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class LivePublishActivity extends LiveBaseActivity implements PublisherProvider {

    public static final String TAG = LivePublishActivity.class.getSimpleName();

    private int liveType;
    private IntermediaryFloatLayerFragment liveFragment;

    private ELPrepareConfigPKRemindTimeInfo pkRemindTimeInfo;

    private ArrayList<AudioBgItem> audioBgItems = new ArrayList<>();
    private AudioBgItem selectedAudioBg;

    /**
     * The extra keys must match the ones onCreate reads. The background list travels as a
     * Parcelable list, but the selected background is cast to Serializable and read back with
     * getSerializableExtra. The fade-in is applied only when the context is an Activity, because
     * overridePendingTransition exists only there.
     */
    public static void launch(Context context, int playType, SessionInfo sessionInfo, ELPrepareConfigPKRemindTimeInfo pkRemindTimeInfo, ArrayList<AudioBgItem> audioBgItems, AudioBgItem selectedAudioBg) {
        Intent intent = new Intent(context, LivePublishActivity.class);
        intent.putExtra("extra_live_type", playType);
        intent.putExtra("EXTRA_LIVE_SESSION_INFO", sessionInfo);
        intent.putExtra("extra_pk_remind_time", pkRemindTimeInfo);
        intent.putParcelableArrayListExtra("extra_audio_bg_item_list", audioBgItems);
        intent.putExtra("extra_audio_selected_bg", (Serializable) selectedAudioBg);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.el_fade_in_200, 0);
        }
    }

    @Override
    protected void closePage() {
        KTVLog.v(TAG, "finishForNoWebSocket");
        // If no LiveAnchorFragment is attached, closing the page does nothing here.
        if (isFragmentAdded()) {
            if (liveFragment instanceof LiveAnchorFragment) {
                ((LiveAnchorFragment) liveFragment).finishLive();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_live_publish_activity;
    }

    // 退出页面
    @Override
    public void exitActivity() {
        // While the fragment is attached, it leaves the room through exitRoom. Otherwise the base
        // class exit runs.
        if (isFragmentAdded()) {
            liveFragment.exitRoom();
        } else {
            super.exitActivity();
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Runs after the base listeners, so contentContainer points at this layout's root view.
        contentContainer = findViewById(R.id.live_room_root);
    }

    @Override
    protected void onWsReconnected() {
        // Reconnects while the app is in the background are ignored, so the session check runs
        // only in the foreground.
        if (!ActivityStack.isForeground()) {
            return;
        }
        if (livePresenter != null) {
            livePresenter.checkSessionStatus();
        }
    }

    @Override
    public PublishStudio getPublisher() {
        return livePresenter;
    }

    @Override
    public void finish() {
        KTVLog.v(TAG, "publish activity finish is called.");
        // Releases the studio before the base finish. onDestroy makes the same call again.
        livePresenter.releaseStudio();
        super.finish();
    }

    @Override
    public <T> boolean onWsMessage(int eventCode, T event) {
        if (isFragmentAdded()) {
            // Events are dropped when no fragment is attached, yet true is still returned in both
            // cases.
            liveFragment.dispatch(eventCode, event);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setReconnectFlag(true);
        initLivePresenter();
        // A missing extra defaults to 1. In onCreate, 1 selects video mode, so a bare launch
        // starts a video live. The value is saved under el_last_live_type.
        liveType = getIntent().getIntExtra("extra_live_type", 1);
        PrefsUtils.putInt2("el_last_live_type", liveType);
        pkRemindTimeInfo = (ELPrepareConfigPKRemindTimeInfo) getIntent().getSerializableExtra("extra_pk_remind_time");
        audioBgItems = getIntent().getParcelableArrayListExtra("extra_audio_bg_item_list");
        selectedAudioBg = (AudioBgItem) getIntent().getSerializableExtra("extra_audio_selected_bg");
        // 是否视频直播
        livePresenter.setVideoMode(1 == liveType);
        // Session info and the anchor fragment are set up only on a fresh start, not when
        // restoring from a saved Bundle.
        if (bundle == null) {
            sessionInfo = (SessionInfo) getIntent().getSerializableExtra("EXTRA_LIVE_SESSION_INFO");
            livePresenter.setSessionInfo(sessionInfo);
            liveFragment = LiveFragmentLauncher.showAnchorFragment(this, liveType, pkRemindTimeInfo, audioBgItems, selectedAudioBg);
        }
        // Keeps the soft keyboard hidden on entry and pans the window instead of resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onDestroy() {
        livePresenter.releaseStudio();
        KTVLog.v(TAG, "onDestroy");
        super.onDestroy();
        // The song player singleton is released only after the base onDestroy has run.
        SongPlayerManager.getInstance().release();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (livePresenter != null) {
            // Side tone is switched off while paused. onResume turns it back on from the
            // ear_monitor preference, which defaults to off.
            livePresenter.initSideTone(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 设置耳返相关
        if (livePresenter != null) {
            livePresenter.initSideTone(PrefsUtils.getBoolean("ear_monitor", false));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onConnectSuccess() {
        LiveSocketManager.getInstance().restartWithSession(15);
    }

    /**
     * 开始录屏，写入录制文件
     */
    @Override
    public void onScreenRecordChanged(ScreenRecordDialog dialog) {
        File file = ScreenRecordManager.getInstance().getRecordFile();
        // If the manager has no record file, recording is not started.
        if (file != null) {
            livePresenter.startScreenRecord(file.getPath());
        }
    }

    /**
     * 停止录屏
     */
    @Override
    public void onScreenRecordStopped() {
        livePresenter.stopScreenRecord();
    }

    /**
     * 页面焦点变化
     */
    @Override
    protected void onFocusStateChanged(boolean isFocuse) {
        // PK views are shown only while the window has focus.
        if (isFragmentAdded()) {
            liveFragment.setPkVisible(isFocuse);
        }
    }

    protected boolean isFragmentAdded() {
        // Needs both a launched fragment and the fragment still being attached.
        return liveFragment != null && liveFragment.isAdded();
    }
}
