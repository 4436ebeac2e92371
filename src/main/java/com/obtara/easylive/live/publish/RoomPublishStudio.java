/*
 * Publishes the current user's stream while they hold a room mic and reacts to the recording
 * studio's callbacks. prepareStudio sets up capture and preview. The inner StudioStateListener,
 * returned by getStudioStateCallback, tracks the publishing flag, forwards statistics and adapts
 * video quality. On connection failures or timeouts it calls handleReconnect, which restarts on
 * the same address, then on the NGB address when that is required, and otherwise shows a dialog.
 * checkSessionStatus asks the server whether the user still holds the mic; if so,
 * handleVerifyResult sets restartPending and restarts publishing. loadingDialog is shared so that
 * showAlertDialog keeps at most one alert open.
 */
package com.obtara.easylive.live.publish;

import android.content.DialogInterface;

import com.tortavio.R;
import com.tortavio.easylive.songstudio.recording.exception.StartRecordingException;
import com.tortavio.easylive.songstudio.recording.video.VideoRecordingStudio;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.global.CollectInfoReportKt;
import com.obtara.easylive.global.GlobalFlags;
import com.obtara.easylive.global.ReportJsonKt;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.controller.LiveSocketManager;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.publish.LiveStateChecker;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.ThreadIoUtils;
import com.obtara.easylive.utils.ToastUtils;

public class RoomPublishStudio extends PublishStudio {
    /**
     * One listener instance serves this object for its whole life, and getStudioStateCallback
     * always returns it.
     */
    private VideoRecordingStudio.RecordingStudioStateCallback stateCallback = new StudioStateListener();

    public RoomPublishStudio(LiveBaseActivity activity) {
        super(activity);
    }

    @Override
    public VideoRecordingStudio.RecordingStudioStateCallback getStudioStateCallback() {
        return stateCallback;
    }

    @Override
    public void prepareStudio() {
        // The capture source and onPreviewHook run only on the first call. startPreview and
        // fetchNgbNode run on every call.
        if (audioCaptureSource == null) {
            audioCaptureSource = new AudioCaptureSource();
            onPreviewHook();
        }
        startPreview();
        fetchNgbNode();

    }

    private class StudioStateListener implements VideoRecordingStudio.RecordingStudioStateCallback {

        /**
         * Stops recording right away, then after one second on the main thread runs the optional
         * action before restartPublish, so an address switch applies to the restarted publish.
         */
        private void scheduleRestart(RetryAction action) {
            stopRecordingAndResetState();
            ThreadIoUtils.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (action != null) {
                        action.execute();
                    }
                    restartPublish();
                }
            }, 1 * 1000);
        }

        /**
         * The order of checks matters. A CDN connect failure first spends reconnectRetries. Next,
         * if NGB is required but not active, the counter is set back to 1 and publishing restarts
         * on the NGB address. Any other case ends in the kick-off alert. Starting from 1, the
         * first CDN failure restarts and leaves 0, the second switches to NGB and resets the
         * counter to 1, and the third spends it again. Timeouts and quality drops pass false and
         * skip the retry budget.
         */
        private void handleReconnect(boolean fromCdnFailed) {
            ThreadIoUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (activity == null) {
                        return;
                    }
                    if (fromCdnFailed && reconnectRetries > 0) {
                        reconnectRetries--;
                        scheduleRestart(null);
                        return;
                    }
                    if (!isNgbActive()
                            && isNgbRequired()) {
                        // 切换IP并从头开始计数.
                        reconnectRetries = 1;
                        scheduleRestart(new RetryAction() {
                            @Override
                            public void execute() {
                                switchToNgbUrl();
                            }
                        });
                        return;
                    }
                    // The message says the network is too poor, the user was removed from the mic
                    // and should rejoin.
                    showAlertDialog("您的网络太差,已被踢下麦，请重新上麦");
                }
            });
        }

        @Override
        public void onStartRecordingException(StartRecordingException ex) {
            KTVLog.e("RoomPublishStudio", " onStartRecordingException");
            setPublishingState(false);
            if (activity != null) {
                AnalyticsHelper.onEvent(activity, "直播失败权限问题");
                showAlertDialog("录制失败，请检查录音权限");
            } else {
                if (GlobalFlags.enabled) {
                    ToastUtils.showShort("mPublishComponent.getActivity() is null");
                    KTVLog.v("RoomPublishStudio", "mPublishComponent.getActivity() is null");
                }
            }
        }

        @Override
        public void onConnectRTMPServerSuccessed() {
            KTVLog.v("RoomPublishStudio", " onConnectRTMPServerSuccessed");
            setPublishingState(true);
        }

        @Override
        public void onConnectRTMPServerFailed() {
            setPublishingState(false);
            KTVLog.v("RoomPublishStudio", " onConnectRTMPServerFailed");
            reportPublishError();
            // Passes true so this failure can use the quick-retry budget before the NGB switch or
            // the alert.
            handleReconnect(true);
        }

        @Override
        public void beginStop() {
        }

        @Override
        public void stoppedSuccess() {
            LiveStateChecker.onPublishStopped();
        }

        /**
         * Marks publishing as started and notifies the UI callback on the main thread.
         * restartPending, set by handleVerifyResult, is cleared here so that the resume message
         * with the current sessionSeq is sent only once, 500 ms after the first frame of a resumed
         * publish.
         */
        @Override
        public void sendFirstFrameSuccessCallback() {
            LiveStateChecker.onPublishStarted();
            ThreadIoUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (uiCallbackRef != null) {
                        uiCallbackRef.get().onLiveReported();
                    }
                }
            });

            if (restartPending) {
                restartPending = false;
                ThreadIoUtils.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LiveSocketManager.getInstance().sendResume(sessionSeq.get());
                    }
                }, 500);
            }
        }

        @Override
        public void statisticsCallback(final long audioQueue, final int droppedAudio, final int droppedVideo, final float videoBPS, final float cpuLoad, final float sendSpeed, final String statsStr) {
            reportCdnStatistics(audioQueue, droppedAudio, droppedVideo, videoBPS, cpuLoad, sendSpeed, statsStr);
        }

        @Override
        public void statisticsBitrateCallback(final int upload_bitrate, final int download_bitrate) {
            reportBitrate(upload_bitrate, download_bitrate);
        }

        /**
         * Maps the studio's level to preview settings. Level -1 keeps flowSmoothMode true, so it
         * only reports and reconnects without changing quality. Level 1 gives 390000 bps at 20
         * fps. Level 2 keeps the 300000 bps default at 15 fps with a 300000 read rate and shows a
         * low-quality toast. Any other level gives 520000 bps at the default 24 fps with a 520000
         * read rate.
         */
        @Override
        public void adaptiveVideoQuality(int level) {
            boolean flowSmoothMode = true;
            int readBitrate = 520 * 1000;
            int videoFps = 24;
            int videoBitrate = 300 * 1000;
            boolean lowQuality = false;
            switch (level) {
                case -1:
                    videoBitrate = 520 * 1000;
                    break;
                case 1:
                    videoBitrate = 390 * 1000;
                    videoFps = 20;
                    readBitrate = 390 * 1000;
                    flowSmoothMode = false;
                    break;
                case 2:
                    lowQuality = true;
                    videoFps = 15;
                    readBitrate = 300 * 1000;
                    flowSmoothMode = false;
                    break;
                default:
                    videoBitrate = 520 * 1000;
                    flowSmoothMode = false;
                    break;
            }

            if (flowSmoothMode) {
                reportAdaptiveBitrate();
                handleReconnect(false);
                return;
            } else {
                // Logged for every non-smooth level; the bitrate uses integer division by 1024, so
                // 390000 shows as 380 Kbps.
                String log = "由于当前网络环境较差，已切换至流畅模式。如需使用高清模式，请改善所处网络环境后重新开播！["
                        + videoBitrate / 1024
                        + "Kbps, "
                        + videoFps
                        + "]";
                KTVLog.w("RoomPublishStudio", log);
                if (lowQuality && activity != null) {
                    ToastUtils.showLongResource(R.string.el_video_quality_low);
                }
                if (previewScheduler != null) {
                    previewScheduler.adaptiveVideoQuality(readBitrate, videoBitrate,
                            videoFps);
                }
            }
        }

        @Override
        public void hotAdaptiveVideoQuality(int maxBitrate, int avgBitrate,
                                            int fps) {
            KTVLog.v("RoomPublishStudio", String.format("hotAdaptiveVideoQuality: maxBitrate:%d, fps:%d", maxBitrate, fps));
            // A negative maxBitrate is handled as a timeout with code -1, which reconnects only if
            // still publishing. Otherwise both bitrates are multiplied by 1024 before reaching the
            // scheduler, so 500 becomes 512000.
            if (maxBitrate < 0) {
                onPublishTimeOut(-1);
                return;
            }
            if (previewScheduler != null) {
                previewScheduler.hotConfigQuality(maxBitrate * 1024, avgBitrate * 1024,
                        fps);
            }
        }

        /**
         * Ignored unless publishing, so once a failure clears the flag, further timeouts do
         * nothing until publishing resumes. Code 110 shows a non-retrying error saying that a
         * restart within 60 seconds keeps the popular position; other codes reconnect without the
         * CDN retry budget.
         */
        @Override
        public void onPublishTimeOut(int errorCode) {
            KTVLog.v("RoomPublishStudio", " onPublishTimeOut：" + errorCode);
            if (!isPublishing()) {
                KTVLog.e("RoomPublishStudio", " not in publish state return");
                return;
            }

            setPublishingState(false);
            reportPublishTimeout();

            if (errorCode == 110) {
                showPublishError("直播异常",
                        "直播异常啦,请重新开播(60秒内重新开播会保留热门位置)",
                        false);
            } else {
                handleReconnect(false);
            }
        }
    }

    @Override
    public void checkSessionStatus() {
        // The session is refreshed from LiveMicController first; with no session there is nothing to
        // verify.
        setSessionInfo(LiveMicController.getInstance().getCurrentSession());
        if (sessionInfo == null) {
            return;
        }
        // verifyRoom takes the anchor id, session id and primaryParam. A business error shows a
        // tap-to-retry toast before the superclass handling, and a success goes to
        // handleVerifyResult.
        ApiFactory
                .getInstance()
                .getPickSongApi()
                .verifyRoom(getAnchorId(), getSessionId(),
                        LiveBaseActivity.primaryParam)
                .compose(ApiTransformers.bindActivity(activity))
                .subscribe(new ResponseObserver<SessionInfo>() {
                    @Override
                    protected boolean handleBusinessError(Throwable e) {
                        ToastUtils.showShortMessage("验证失败, 请点击重试!");
                        return super.handleBusinessError(e);
                    }

                    @Override
                    public void onSuccess(SessionInfo response) {
                        handleVerifyResult(response);
                    }
                });
    }

    /**
     * Copies the server's current-mic state into LiveMicController. If this user still holds the mic, it
     * reconnects a closed socket, drops any dialog and restarts publishing with restartPending
     * set. Any other outcome, including a null response or missing mic or user info, switches to
     * pulling the stream and reports entering the room.
     */
    private void handleVerifyResult(SessionInfo sessionInfo) {
        KTVLog.v("RoomPublishStudio", " handleVerifyResult");
        if (sessionInfo != null && sessionInfo.curmicinfo != null && sessionInfo.curmicinfo.userinfo != null) {
            // Server state is copied for any complete response; the anchor id and user info are
            // updated only for a control mic.
            LiveMicController.getInstance().setSessionInfo(sessionInfo);
            LiveMicController.getInstance().setCurMicInfo(sessionInfo.curmicinfo);
            if (sessionInfo.curmicinfo.isControlMic()) {
                LiveMicController.getInstance().setCurLiveAnchorId(sessionInfo.curmicinfo.userinfo.userId);
                LiveMicController.getInstance().setSimpleUserInfo(sessionInfo.curmicinfo.userinfo);
            }
            if (UserSession.isCurrentUserId(sessionInfo.curmicinfo.userinfo.userId)) {
                KTVLog.v("RoomPublishStudio", "handleVerifyResult 继续推流");
                // A closed socket is reconnected before the restart, using the ws URL, user id,
                // session id and base point.
                if (activity != null && !((LiveBaseActivity) activity).isSocketConnected()) {
                    KTVLog.e("RoomPublishStudio", "web socket is closed try to connect : " + activity);
                    ((LiveBaseActivity) activity).connectWebSocket(getWsUrl(),
                            UserSession.getUserInfo().getUserId(), getSessionId(), getSessionInfo().getBasePoint());
                }
                // Clearing loadingDialog lets a later showAlertDialog open a new alert.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                // Set before startPublish so that sendFirstFrameSuccessCallback treats this
                // publish as a resume.
                restartPending = true;
                ThreadIoUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        startPublish();
                    }
                });
                return;
            }
        }
        // Reached for null or incomplete responses and when another user holds the mic.
        KTVLog.v("RoomPublishStudio", "handleVerifyResult 已经不是自己在麦，切换到拉流");
        LiveMicController.getInstance().showLiveView();
        CollectInfoReportKt.report(activity,
                ReportJsonKt.createReport("enter_room", UserSession.getUserInfo().userId, System.currentTimeMillis()));
    }


    /**
     * Does nothing without an activity. On the main thread it shows an alert only if none is open,
     * and it stops the live stream first. The dismiss listener clears loadingDialog so a later
     * call can show again, and the button handler only tracks the click.
     */
    protected void showAlertDialog(final String message) {
        if (activity != null) {
            ThreadIoUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog == null) {
                        LiveMicController.getInstance().stopLiveStream();
                        loadingDialog = DialogHelper.showAlertDialogWithText(activity, message,
                                "", "确定", false, new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                });
                        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                loadingDialog = null;
                            }
                        });
                    }
                }
            });
        }

    }
}
