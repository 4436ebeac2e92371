/*
 * Plays back a recorded session inside the live room's floating layer, hiding the widgets that
 * only make sense live. initViews creates the player controller and the bottom option bar, and
 * refreshAnchorInfo loads the session's play URLs and starts playback, so refreshAnchorInfo
 * depends on initViews having run. Playback pauses on stop, on a non-finishing pause, on sharing
 * and when the network monitor reports an interruption, and it resumes 300ms after onResume.
 * stopPlayback releases everything once and reports the watched time, sending zero if playback
 * never reached the end.
 */
package com.obtara.easylive.live.replay.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.live.replay.player.view.ReplayOptionLayout;
import com.obtara.easylive.live.websocket.model.ChangePublishAddrModel;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.live.IntermediaryFloatSyncLayerFragment;
import com.obtara.easylive.special.live.replay.ReplayPlayerController;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.PlaybackTimer;
import com.obtara.easylive.utils.ListUtils;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class LiveReplayFragment extends IntermediaryFloatSyncLayerFragment {
    /**
     * Created in initViews; refreshAnchorInfo and optionLayout use it without a null check.
     */
    private ReplayPlayerController replayPlayer;
    private ReplayOptionLayout optionLayout;
    private ImageView shareButton;
    private long startTime = 0;
    private int sessionId = 0;
    /**
     * Set when playback reaches the end and cleared on each refreshAnchorInfo; it decides whether
     * stopPlayback sends a zero duration.
     */
    private boolean finished;
    /**
     * Keeps stopPlayback to a single run, even though onPause, onDestroy and onBackPressed can all
     * call it.
     */
    private boolean playbackStopped;

    private void addOptionLayout() {
        optionLayout = new ReplayOptionLayout(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        ((RelativeLayout) rootView).addView(optionLayout, params);
    }

    private PlaybackTimer networkMonitor;

    private boolean isPlaying() {
        return replayPlayer != null && replayPlayer.isPlaying();
    }

    private void initNetworkMonitor() {
        // Any previous monitor is released before a new one is made, so reloading the session does
        // not leave two timers running.
        if (networkMonitor != null) {
            networkMonitor.release();
        }
        networkMonitor = new PlaybackTimer(AppUtils2.getAppContext());
        networkMonitor.setCallback(new PlaybackTimer.TimerCallback() {

            // Nothing happens on recovery, so playback stays paused after an interruption until
            // something else resumes it.
            @Override
            public void onRecovered() {

            }

            @Override
            public void onInterrupted() {
                pausePlayer();
            }
        });

    }

    private void onResumeDelayed(Long aLong) throws Exception {
        // Runs from the delayed timer in onResume.
        resumePlayer();
    }

    private void pausePlayer() {
        if (replayPlayer != null) {
            replayPlayer.pause();
        }
    }

    @Override
    protected void initFanClubEntry(View view) {

    }

    private void loadFollowState(int anchorId) {
        ApiFactory.getInstance().getRelationApi().checkUserRelation(anchorId)
                .compose(ApiTransformers.bindLifecycle(LiveReplayFragment.this))
                .subscribe(new ResultObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer followStatus) {
                        // Status 1 or 3 hides the follow button and any other value shows it; for
                        // example, 0 shows the button with the follow label.
                        if (followStatus != 1 && followStatus != 3) {
                            followButton.setVisibility(View.VISIBLE);
                            followButton.setText(followButton.getContext().getResources().getString(R.string.el_live_room_base_follow_text));
                        } else {
                            followButton.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void reportWatchDuration(long duration) {
        // Converts milliseconds to whole seconds by integer division, so 65,400ms is sent as 65.
        ApiFactory.getInstance().getRoomApi().replayReport(duration / 1000, sessionId)
                .compose(ApiTransformers.bindLifecycle(LiveReplayFragment.this))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {

                    }
                });
    }

    private void resumePlayer() {
        // Does nothing until the player is ready, so the delayed resume is harmless when no stream
        // has started yet.
        if (replayPlayer != null && replayPlayer.isPlayerReady()) {
            replayPlayer.resume();
        }
    }

    private void stopPlayback() {
        if (playbackStopped) {
            return;
        }
        playbackStopped = true;
        if (replayPlayer != null) {
            replayPlayer.pause();
            replayPlayer.release();
        }
        if (networkMonitor != null) {
            networkMonitor.release();
        }
        // A stop before the end reports 0, because onPlayFinished has already reported the real
        // duration when playback completed.
        if (!finished) {
            reportWatchDuration(0);
        }
    }

    @Override
    public void onPause() {
        // Only a finishing activity gets the full release; a pause that is not finishing keeps the
        // player so it can resume.
        if (getActivity() != null && getActivity().isFinishing()) {
            stopPlayback();
        } else {
            pausePlayer();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        stopPlayback();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_live_bottom_operation_replay;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        audienceListView.setVisibility(View.INVISIBLE);
        // shareButton is assigned only in initBottomLayout, and only when bottomLayout is
        // non-null, so it must be set by this point.
        shareButton.setVisibility(View.VISIBLE);
        chatRecyclerView.setVisibility(View.GONE);
        micLayout.setVisibility(View.GONE);
        audienceCountView.setVisibility(View.GONE);
        View liveMicLayout = view.findViewById(R.id.live_mic_ly);
        liveMicLayout.setVisibility(View.GONE);

        addOptionLayout();
        // The player is built after the option bar exists, because it is handed that bar right
        // away.
        replayPlayer = new ReplayPlayerController(getActivity());
        replayPlayer.bindListeners();
        replayPlayer.setOptionLayout(optionLayout);
        replayPlayer.setListener(new ReplayPlayerController.ReplayStateListener() {
            @Override
            public void setPlaying(boolean isFinishing) {
            }

            @Override
            public void setSeeking(boolean bufferring) {
                if (bufferring) {
                    showLoadingDialog();
                } else {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onPlayFinished() {
                finished = true;
                // Watch time runs from the startTime set in refreshAnchorInfo; a finish 90,000ms
                // later sends 90.
                reportWatchDuration(System.currentTimeMillis() - startTime);
            }
        });

        eventPanelContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void refreshAnchorInfo() {
        // Returns before the base refresh runs, so nothing is updated without a host activity.
        if (liveActivity == null) {
            return;
        }
        super.refreshAnchorInfo();
        SessionInfo session = liveActivity.getSessionInfo();
        if (session != null) {
            // Resetting finished and startTime here makes each loaded session report its own
            // duration.
            finished = false;
            startTime = System.currentTimeMillis();
            sessionId = session.getSessionid();
            // Viewers cannot follow themselves, so the follow button is hidden for the viewer's
            // own recording and no status request is sent.
            if (UserSession.isCurrentUser(session.getAnchorid())) {
                followButton.setVisibility(View.GONE);
            } else {
                loadFollowState(session.getAnchorid());
            }

            // 设置视频流
            if (ListUtils.isNotEmpty(session.getPlayurllist())) {
                // The monitor is recreated only when there are URLs to play, so a session without
                // URLs starts neither the monitor nor the player.
                initNetworkMonitor();
                replayPlayer.setVideoUrls(session.getPlayurllist());
                optionLayout.setPlayController(replayPlayer);
                replayPlayer.startPlaying();
            }
        }
        // These live-only views are hidden even when there is no session.
        watermarkText.setVisibility(View.GONE);
        popularValueView.setVisibility(View.GONE);
        fanClubLevelView.setVisibility(View.GONE);
        noticeHelper.setVisible(false);
    }

    @Override
    protected void stopToyAnim() {

    }

    @Override
    public <T> boolean dispatchEvent(int eventId, T eventParams) {

        return super.dispatchEvent(eventId, eventParams);
    }

    @Override
    protected void initBottomLayout() {
        super.initBottomLayout();
        if (bottomLayout != null) {
            shareButton = bottomLayout.findViewById(R.id.el_live_replay_opt_share);
            shareButton.setOnClickListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Playback is stopped and the watch time reported before the host activity is closed.
        stopPlayback();
        if (liveActivity != null) {
            liveActivity.finish();
        }
    }

    /**
     * 分享直播间
     */
    @Override
    protected void shareAnchorRoom(boolean isInvite) {
        // Pausing first keeps the replay from playing behind the share screen.
        pausePlayer();
        super.shareAnchorRoom(isInvite);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The base class handles its own views first; this method then handles only the share
        // button.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.el_live_replay_opt_share) {
            // The fast-click check stops repeated taps from opening several share screens.
            if (!AppUtil.isFastClick()) {
                shareAnchorRoom(false);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public String getUmengEventName() {
        return "直播回放分享";
    }

    @Override
    public void onResume() {
        super.onResume();
        // The 300ms delay is bound to the fragment's lifecycle, and the resume still checks
        // whether the player is ready.
        if (!isPlaying()) {
            Observable.timer(300, TimeUnit.MILLISECONDS)
                    .compose(ApiTransformers.bindLifecycle(this))
                    .subscribe(aLong -> onResumeDelayed(aLong));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing on stop keeps playback from continuing while the fragment is hidden.
        pausePlayer();
    }


    public void onPublishAddressChanged(ChangePublishAddrModel changePublishAddrModel) {

    }

    /**
     * A replay takes no song orders, so a song link in its chat does nothing.
     */
    public void openSongPicker() {
    }

    @Override
    public String getReportSource() {
        return "回放";
    }

}
