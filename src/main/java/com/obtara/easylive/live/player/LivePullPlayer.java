/*
 * Plays a live stream by pulling it through the native player base class, turning play, stop,
 * restart and retry requests into action objects that run one after another on an
 * AccompanyActionQueue. Native callbacks (connect status, first frame, decode errors, end of
 * stream, SEI payloads, stream size) update shared flags such as playing, restarting and pkUid,
 * and forward events to a ViewCallback and a SeiCallback, mostly on the main thread. Pull settings
 * come from the session's common pull configs when present, with server config or the Rtmp as
 * fallback. Playback stats are uploaded when a stop finishes, and subscribe failures are uploaded
 * when a connect fails. Instances are built only through createPlayer, which binds the session and
 * selects software decoding.
 */
package com.obtara.easylive.live.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortavio.easylive.songstudio.video.player.ELPlayerController;
import com.tortavio.easylive.songstudio.video.player.OnInitializedCallback;
import com.tortavio.easylive.songstudio.video.player.OnStoppedCallback;
import com.google.gson.Gson;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.receiver.player.exception.VideoException;
import com.obtara.easylive.live.sei.SeiCallback;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.CommonPullConfigs;
import com.obtara.easylive.model.Rtmp;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.mc.SeiData;
import com.obtara.easylive.model.mc.SeiRegion;
import com.obtara.easylive.network.NetworkMonitor;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.rx.ConsumerCallback;
import com.obtara.easylive.special.rx.IoSchedulers;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.ElTestLog;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ThreadIoUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class LivePullPlayer extends ELPlayerController {

    private static final String TAG = "e";
    private Rtmp rtmp;
    private SessionInfo sessionInfo;
    /**
     * Set true only on CONNECT_SUCESS and cleared in the stop and restart callbacks; PlayAction
     * and RetryAction return early while it is true, so a second play request is ignored.
     */
    private volatile boolean playing = false;
    private boolean viewLoaded;
    private volatile boolean paused = false;
    /**
     * Raised at the start of a stop or restart and lowered in its onStopped, so it is true while a
     * stop is in flight.
     */
    private volatile boolean restarting = false;
    /**
     * -1 means no PK user; every stop and restart resets it to -1.
     */
    private int pkUid = -1;
    /**
     * Size from the latest stream metadata, kept so that a ViewCallback set later can be told the
     * size at once.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Counts videoDecodeException calls; every fourth one triggers a restart and resets the count.
     */
    private int decodeErrorCount = 0;
    /**
     * Once set it is never cleared here, so the first SEI packet without the PK user only arms it
     * and every later such packet calls notifyViewReady.
     */
    private boolean retryPending;
    /**
     * Makes onCompletion act once per successful connection; each CONNECT_SUCESS clears it again.
     */
    private boolean completed = false;

    private int sessionId;
    private int anchorId;
    /**
     * Static, so it holds the URL of whichever instance last ran PlayAction, and any instance's
     * stop empties it.
     */
    private static String currentUrl = "";

    //主要用来显示当前的PK布局
    private ViewCallback viewCallback;
    private SeiCallback lyricsListener;
    private StopCallback stopCallback;
    /**
     * Parsed app_data of the latest SEI packet that had one; it is kept across packets, so
     * volume_data and pk_mute from an earlier packet still apply to later ones.
     */
    private JSONObject lastAppData;

    /**
     * One instance of each action is reused for the player's whole life; stopAndCloseAction keeps
     * the playback view, stopAction may clear it.
     */
    private PlayAction playAction = new PlayAction();
    private StopAction stopAction = new StopAction();
    private StopAction stopAndCloseAction = new StopAction(true);
    private RestartAction restartAction = new RestartAction();
    private RetryAction retryAction = new RetryAction();
    /**
     * Time value of the last stats report; a report carrying the same time is dropped.
     */
    private long lastReportedTime = 0;//最后一次上报播放信息的时间，

    /**
     * Fired once on the main thread when a stop started by stopPlaybackWithCallback finishes, then
     * dropped.
     */
    public interface StopCallback {
        void onStopped();
    }

    public interface ViewCallback {
        void onViewReady();

        void onFirstFrameDrawn();

        void onPlaybackViewCleared();

        void onFpsStatistics(int fps, int framesInWindow);

        //视频大小变化
        void onVideoSizeChanged(int videoWidth, int videoHeight);
    }

    /**
     * Static, so it reflects the last PlayAction of any instance, or empty after any stop.
     */
    public static String getCurrentUrl() {
        return currentUrl;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isRestarting() {
        return restarting;
    }

    /**
     * The restart stops playback and then replays from the rtmp field, so the new Rtmp must be
     * stored before the action is queued; the stack trace logs who asked for the restart.
     */
    public void restartWithRtmp(Rtmp rtmp) {
        setRtmp(rtmp);
        actionDispatcher.enqueue(restartAction);
        KTVLog.d(TAG, Log.getStackTraceString(new Throwable()));
    }

    @Override
    public boolean isHWCodecAvaliableFromNative() {
        // Hardware decoding counts as available only when the native check passes and the
        // video_harddecode preference (default true) is on.
        boolean enabled = PreferenceHelper.getInstance().getBoolean("video_harddecode", true);
        return super.isHWCodecAvaliableFromNative() && enabled;
    }

    @Override
    public void decodeFrameError() {
        super.decodeFrameError();
        // Any single frame error restarts at once, unlike videoDecodeException, which needs four
        // in a row.
        handleFrameError();
    }

    @Override
    public void onFirstNormalFrameDecode() {
        // In PK mode the first normally decoded frame clears the playback view.
        if (hasPkUid()) {
            clearPlaybackView();
        }
    }

    @Override
    public void fpsFramesStatisticsCallback(int framesPerSecond, int totalFramesInWindow) {
        if (this.viewCallback != null) {
            this.viewCallback.onFpsStatistics(framesPerSecond, totalFramesInWindow);
        }
    }

    public void setLyricsListener(SeiCallback listener) {
        this.lyricsListener = listener;
    }

    /**
     * A null session is ignored; ids and session are kept in step, as bindSessionInfo does.
     */
    public void setSessionInfo(SessionInfo sessionInfo) {
        if (sessionInfo == null) return;
        this.sessionId = sessionInfo.getSessionid();
        this.anchorId = sessionInfo.getAnchorid();
        this.sessionInfo = sessionInfo;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    /**
     * Replays state to a callback set late: ready and first frame if the view already loaded, and
     * the size if one is known; null just detaches.
     */
    public void setViewCallback(ViewCallback viewCallback) {
        this.viewCallback = viewCallback;
        if (this.viewCallback == null) {
            return;
        }
        Log.e("xhb3", " 设置  setViewInterface");
        if (viewLoaded) {
            Log.e("xhb3", " 已经加载完了，直接显示  setViewInterface");
            notifyViewReady();
            notifyFirstFrameDrawn();
        }
        if (videoWidth != 0 && videoHeight != 0) {
            this.viewCallback.onVideoSizeChanged(videoWidth, videoHeight);
        }
    }

    /**
     * Plays the Rtmp already stored and marks PK mode; the Rtmp is not changed.
     */
    public void playWithPkUid(int pkUid) {
        actionDispatcher.enqueue(playAction);
        this.pkUid = pkUid;
    }

    public void playWithRtmp(Rtmp rtmp) {
        setRtmp(rtmp);
        actionDispatcher.enqueue(playAction);
    }

    /**
     * Audio focus is released at once, while the stop itself waits its turn on the queue.
     */
    public void stopPlayback() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        actionDispatcher.enqueue(stopAction);
    }

    /**
     * The callback is kept in one field, so a second call before the stop finishes replaces the
     * first and only the latest is called.
     */
    public void stopPlaybackWithCallback(StopCallback callback) {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        this.stopCallback = callback;
        actionDispatcher.enqueue(stopAction);
    }

    /**
     * At the end of a stream the player restarts when a view is attached and stops otherwise;
     * completed keeps this from repeating until the next successful connect.
     */
    @Override
    public void onCompletion() {
        super.onCompletion();
        if (completed) {
            return;
        }
        completed = true;
        if (viewCallback != null) {
            restartWithRtmp(rtmp);
        } else {
            stopPlayback();
        }
    }

    @Override
    public void onFirstTextureDraw() {
        super.onFirstTextureDraw();
        ElTestLog.logDebug("pull_success");
        Log.e("xhb3", "onFirstTextureDraw");
        // notifyFirstFrameDrawn also posts to the main thread, so the callback runs after two
        // posts.
        ThreadIoUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyFirstFrameDrawn();
            }
        });
    }

    /**
     * Uses the keepView stop, so the playback view is never cleared.
     */
    public void stopPlaybackSilently() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        actionDispatcher.enqueue(stopAndCloseAction);
    }

    @Override
    public void seiDataCallback(byte[] bytes) {
        try {
            // The SEI payload is read as UTF-8 JSON; any parse error is caught and only printed.
            String jsonString = new String(bytes, StandardCharsets.UTF_8);

            if (StringUtils.isBlank(jsonString)) return;
            JSONObject jsonData = JSON.parseObject(jsonString);
            // && binds tighter than ||, so app_data alone is enough; e.g. {"type":"pk"} or
            // {"app_data":"..."} go to handleSeiData, while {"type":"ktv","lyrics_data":"x"} goes
            // to dispatchAppData.
            if (jsonData.containsKey("type")
                    && ("pk".equals(jsonData.getString("type"))
                    || "livecall".equals(jsonData.getString("type")))
                    || jsonData.containsKey("app_data")) {
                postSeiData(jsonString);
            } else {
                dispatchAppData(jsonData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void videoDecodeException() {
        super.videoDecodeException();
        // Only every fourth decode exception restarts; see retryAfterDecodeErrors.
        retryAfterDecodeErrors();
    }

    /**
     * 获取视频尺寸
     *
     * @param width    视频宽度
     * @param height   视频高度
     * @param duration 持续时长
     */
    @Override
    public void viewStreamMetaCallback(int width, int height, float duration) {
        // Stored before the callback so setViewCallback can replay it.
        this.videoWidth = width;
        this.videoHeight = height;
        if (this.viewCallback != null) {
            this.viewCallback.onVideoSizeChanged(width, height);
        }
        super.viewStreamMetaCallback(width, height, duration);
    }

    private boolean requestAudioFocus() {
        if (audioManager == null) {
            return false;
        }
        // Asks for lasting focus on the music stream; the constructor ignores the result, and
        // without an AudioManager it returns false.
        int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // A short loss mutes audio and a gain unmutes it; a lasting loss gives focus up
            // without muting, and other changes such as ducking are ignored.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                KTVLog.d(TAG, "focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
                setAudioMute(true);
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                KTVLog.d(TAG, "focusChange == AudioManager.AUDIOFOCUS_GAIN");
                setAudioMute(false);

            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                KTVLog.d(TAG, "focusChange == AudioManager.AUDIOFOCUS_LOSS");
                if (audioManager != null) {
                    audioManager.abandonAudioFocus(audioFocusListener);
                }
            }
        }
    };

    private void updateMuteState() {
        if (getSessionInfo() != null) {
            // Video is muted when livetype is 2 and unmuted for any other value; with no session
            // nothing changes.
            setVideoMute((getSessionInfo().getLivetype() == 2));
        }
    }

    private void notifyViewReady() {
        // Set even with no callback, so setViewCallback can replay readiness later; the callback
        // runs on the current thread.
        viewLoaded = true;
        if (viewCallback != null) {
            viewCallback.onViewReady();
        }
    }

    private String resolveHostIp(String subscribeUrl) {
        // Placeholder returned when the user is logged out or the lookup fails.
        String hostIP = "00:00:00:00";
        if (!UserSession.isLoggedIn()) {
            return hostIP;
        }
        String host = StringUtils.getUrlHost(subscribeUrl);
        try {
            // getByName may query DNS and blocks the calling thread until it answers.
            hostIP = Inet4Address.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return hostIP;
    }

    // Accompany action queue
    private AccompanyActionQueue actionDispatcher = new AccompanyActionQueue();

    // Audio manager to request audio focus
    private AudioManager audioManager;

    private LivePullPlayer() {
        // Focus is requested once here; stopPlayback gives it up and nothing in this class asks
        // for it again.
        audioManager = (AudioManager) AppUtils2.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        requestAudioFocus();
        setmContext(AppUtils2.getAppContext());
        // Loads 24 red and 24 blue PK divider drawable ids (suffix 0 to 23) into the inherited
        // lists; getIdentifier gives 0 for a missing name, so gaps are stored as 0.
        for (int i = 0; i < 24; i++) {
            int redLine = AppResources.getResources().getIdentifier("el_pk_screen_divider_red_" + i, "drawable", AppUtils2.getAppContext().getPackageName());
            mRedLineList.add(redLine);
            int blueLine = AppResources.getResources().getIdentifier("el_pk_screen_divider_blue_" + i, "drawable", AppUtils2.getAppContext().getPackageName());
            mBlueLineList.add(blueLine);
        }
    }

    /**
     * sessionInfo must not be null, since its pull configs are read before any check.
     */
    public static LivePullPlayer createPlayer(SessionInfo sessionInfo) {

        LivePullPlayer player = new LivePullPlayer();

        boolean harddecode = PreferenceHelper.getInstance().getBoolean("video_harddecode", true);
        boolean enablehardcode = ValidateUtils.isNotNull(sessionInfo.getCommonpullConfigs()) && sessionInfo.getCommonpullConfigs().getEnablehardcode() == 1;
        boolean livetype = sessionInfo.getLivetype() == 1;
        // Example: preference true, enablehardcode 1 and livetype 1 give true, which is only saved
        // under video_play_harddecode; the player itself is set to software decoding below.
        harddecode = harddecode && enablehardcode && livetype;
        PreferenceHelper.getInstance().getBoolean("video_harddecode", true);
        PreferenceHelper.getInstance().putBoolean("video_play_harddecode", harddecode);//记录一个状态

        KTVLog.v(TAG, "hardDecode enable :false");
        player.setUseMediaCodec(false);//软解

        bindSessionInfo(player, sessionInfo);
        KTVLog.v(TAG, " ELVideoPlayer new instance:" + player.hashCode());
        return player;
    }

    /**
     * Static form of setSessionInfo that works on any instance; a null player or session is
     * ignored.
     */
    public static void bindSessionInfo(LivePullPlayer player, SessionInfo sessionInfo) {
        if (player == null || sessionInfo == null) {
            return;
        }
        player.sessionId = sessionInfo.getSessionid();
        player.anchorId = sessionInfo.getAnchorid();
        player.sessionInfo = sessionInfo;
    }

    private void setRtmp(Rtmp rtmp) {
        this.rtmp = rtmp;
    }

    private void notifyFirstFrameDrawn() {
        ThreadIoUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The callback is read when the post runs, so a callback removed in the meantime
                // is skipped.
                if (viewCallback != null) {
                    viewCallback.onFirstFrameDrawn();
                }
            }
        });
    }

    public class StopAction extends AccompanyAction {
        private boolean keepView = false;

        private StopAction() {
            super("STOP");
        }

        private StopAction(boolean keepView) {
            super("STOP");
            this.keepView = keepView;
        }

        @Override
        public void execute() {
            KTVLog.v(TAG, LivePullPlayer.this.hashCode() + " ," + actionName + " action : started->" + playing + " paused->" + paused);
            try {
                // View state is reset first so a callback set during the stop is not told the old
                // view is ready.
                viewLoaded = false;
                restarting = true;
                stopPlay(new OnStoppedCallback() {

                    @Override
                    public void getstaticsData(long time, float fps, float kbs, float timeout, int packetLose,
                                               float audioDelay, List<Double> uploadCaton, List<Double> decodeCaton, List<Double> playCaton) {
                        // Stats from the stopped session are reported before or alongside
                        // onStopped; audioDelay is passed as the cache time.
                        reportCdnStats(time, fps, kbs, audioDelay, playCaton);
                    }

                    @Override
                    public void onStopped() {
                        KTVLog.v(TAG, LivePullPlayer.this.hashCode() + " ," + actionName + " action : stopped");
                        playing = false;
                        paused = false;
                        restarting = false;
                        pkUid = -1;
                        // Empties the static URL shared by all instances.
                        currentUrl = "";
                        // The view is kept for the silent stop and while the session is in a PK
                        // (pkid not 0).
                        if (!keepView && sessionInfo.getPkid() == 0) {
                            clearPlaybackView();
                        }
                        // Delivered on the main thread and nulled, so it fires once per stop.
                        ThreadIoUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (stopCallback != null) {
                                    stopCallback.onStopped();
                                    stopCallback = null;
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                KTVLog.v(TAG, "StopAction" + e.getMessage());
            }
        }
    }

    public class PlayAction extends AccompanyAction {

        /**
         * The action is reused and this is never reset, so PlayAction failures schedule at most
         * one retry over the player's life.
         */
        int retriesLeft = 1;

        private PlayAction() {
            super("PLAY");
        }

        private void scheduleRetry() {
            if (retriesLeft <= 0) {
                return;
            }
            retriesLeft--;

            ThreadIoUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort("链接出问题了，正在尝试重新链接");
                }
            });
            // The retry is queued behind any pending actions and runs RetryAction, not this action
            // again.
            enqueueRetry();
        }

        @Override
        public void execute() {
            KTVLog.i(TAG, LivePullPlayer.this.hashCode() + " ," + actionName + " action : started->" + playing + " paused->" + paused);
            if (playing) {
                return;
            }
            try {
                viewLoaded = false;
                String url = rtmp.getSubscribeUrl();
                // Set before the empty check, so an empty URL is recorded too.
                currentUrl = url;
                // An empty URL or no network ends the attempt silently, with no retry scheduled.
                if (TextUtils.isEmpty(url)) {
                    KTVLog.e(TAG, "url null");
                    return;
                }
                if (!NetworkMonitor.isConnected()) {
                    return;
                }

                init(url, null,
                        getAnalyzeDurations(),
                        getProbeSize(), isFpsProbeConfigured(),
                        getMinBufferSeconds(), getMaxBufferSeconds(),
                        new OnInitializedCallback() {
                            @Override
                            public void onInitialized(OnInitialStatus status) {
                                KTVLog.v(TAG, "play onInitialized, status=" + status.name() + ", " + hasPkUid() + ", " + LivePullPlayer.this.hashCode());

                                switch (status) {
                                    case CONNECT_SUCESS:
                                        // Clearing completed lets the next end of stream be
                                        // handled again.
                                        completed = false;
                                        playing = true;
                                        paused = false;
                                        notifyViewReady();
                                        break;
                                    case CONNECT_FAILED:
                                        // A failed connect schedules the single retry and uploads
                                        // a subscribe failure.
                                        scheduleRetry();
                                        reportSubscribeError();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                // Applied right after init is called, before the connect result comes back.
                updateMuteState();
            } catch (Exception e) {
                e.printStackTrace();
                KTVLog.v(TAG, " play action exception : " + e.getMessage());
            }
        }
    }

    /**
     * Unlike PlayAction, it needs a ViewCallback, clears the view before reconnecting, calls retry
     * instead of init, and on failure only shows a toast and reports, with no further retry.
     */
    public class RetryAction extends AccompanyAction {

        private RetryAction() {
            super("RETRY");
        }

        @Override
        public void execute() {
            KTVLog.v(TAG, "action:" + actionName + "    started->" + playing + " paused->" + paused);
            if (playing) {
                return;
            }
            try {
                viewLoaded = false;
                String url = rtmp.getSubscribeUrl();
                if (TextUtils.isEmpty(url)) {
                    // Thrown only to reach the catch below, which logs it.
                    throw new VideoException(1, "url null");
                }
                KTVLog.v(TAG, "action:" + actionName + "  rtmp->" + url);
                if (!NetworkMonitor.isConnected()) {
                    return;
                }
                KTVLog.v(TAG, "action:" + actionName + "  init");
                // Without a view nothing is retried.
                if (viewCallback == null) {
                    return;
                }
                ThreadIoUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("链接出问题了，正在尝试重新链接");
                    }
                });
                clearPlaybackView();

                retry(url, null,
                        getAnalyzeDurations(),
                        getProbeSize(), isFpsProbeConfigured(),
                        getMinBufferSeconds(), getMaxBufferSeconds(),
                        new OnInitializedCallback() {

                            @Override
                            public void onInitialized(OnInitialStatus status) {
                                KTVLog.v(TAG, "retry  onInitialized  status=" + status.name() + ", " + hasPkUid() + ", " + LivePullPlayer.this.hashCode());

                                switch (status) {
                                    case CONNECT_SUCESS:
                                        completed = false;
                                        playing = true;
                                        paused = false;
                                        notifyViewReady();
                                        break;
                                    case CONNECT_FAILED:
                                        ToastUtils.showLong("重试播放失败");
                                        reportSubscribeError();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                updateMuteState();
            } catch (Exception e) {
                e.printStackTrace();
                KTVLog.v(TAG, "RetryAction" + e.getMessage());
            }
        }
    }

    public class RestartAction extends AccompanyAction {

        private RestartAction() {
            super("RESTART");
        }

        @Override
        public void execute() {
            KTVLog.v(TAG, "action:RESTART");
            try {
                restarting = true;
                // Stops and then replays the stored Rtmp from onStopped; unlike StopAction it
                // clears neither the view nor currentUrl.
                stopPlay(new OnStoppedCallback() {
                    @Override
                    public void getstaticsData(long time, float fps, float kbs, float timeout, int packetLose,
                                               float audioDelay, List<Double> uploadCaton, List<Double> decodeCaton, List<Double> playCaton) {
                        reportCdnStats(time, fps, kbs, audioDelay, playCaton);
                    }

                    @Override
                    public void onStopped() {
                        KTVLog.v(TAG, "action:RESTART  stopped");
                        playing = false;
                        paused = false;
                        restarting = false;
                        // pkUid is reset before the replay, so PK mode does not survive a restart.
                        pkUid = -1;
                        // This only queues a PlayAction, which runs after any action already
                        // waiting.
                        playWithRtmp(rtmp);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                KTVLog.v(TAG, "RestartAction" + e.getMessage());
            }
        }
    }

    //连接失败之后的重新链接
    private void enqueueRetry() {
        actionDispatcher.enqueue(retryAction);
    }

    private void clearPlaybackView() {
        if (viewCallback != null) {
            viewCallback.onPlaybackViewCleared();
        }
    }

    private boolean hasPkUid() {
        return pkUid != -1;
    }

    private void handleFrameError() {
        KTVLog.d(TAG, "handleFrameError");
        restartWithRtmp(rtmp);
    }

    private void retryAfterDecodeErrors() {
        decodeErrorCount++;
        // Example: calls 1 to 3 only count; the fourth restarts and sets the count back to 0.
        if (decodeErrorCount > 3) {
            decodeErrorCount = 0;
            restartWithRtmp(rtmp);
        }
    }

    private boolean isFpsProbeConfigured() {
        // Each setting falls back on its own: session pull configs when present, otherwise server
        // config.
        if (sessionInfo != null && sessionInfo.getCommonpullConfigs() != null) {
            return sessionInfo.getCommonpullConfigs().getFpsProbeSizeConfiged() == 1;
        } else {
            return ServerConfigManager.getInstance().getServerConfig().getFpsProbeSizeConfiged() == 1;
        }

    }

    private int getProbeSize() {
        if (sessionInfo != null && sessionInfo.getCommonpullConfigs() != null) {
            return sessionInfo.getCommonpullConfigs().getProbe_size();
        } else {
            // The fallback reads the Rtmp, so one must have been set before playback.
            return rtmp.getProbeSize();
        }

    }

    private float getMinBufferSeconds() {
        if (sessionInfo != null && sessionInfo.getCommonpullConfigs() != null) {
            // Stored as a string; a non-numeric value throws NumberFormatException, which the
            // calling action catches, so that attempt never starts.
            return Float.parseFloat(sessionInfo.getCommonpullConfigs().getMin_buffer_duration());
        } else {
            return ServerConfigManager.getInstance().getServerConfig().getMinBufferDuration();
        }
    }

    private float getMaxBufferSeconds() {
        if (sessionInfo != null && sessionInfo.getCommonpullConfigs() != null) {
            return Float.parseFloat(sessionInfo.getCommonpullConfigs().getMax_buffer_duration());
        } else {
            return ServerConfigManager.getInstance().getServerConfig().getMaxBufferDuration();
        }
    }

    private int[] getAnalyzeDurations() {
        // Starts from the server values and overwrites them from the session list only when that
        // list is at least as long.
        int[] analyzeDurations = ServerConfigManager.getInstance().getServerConfig().getMaxAnalyzeDurationBase();
        SessionInfo sessionInfo = this.sessionInfo;
        if (sessionInfo != null) {
            CommonPullConfigs commonPullConfigs = sessionInfo.getCommonpullConfigs();
            if (commonPullConfigs != null) {
                List<Integer> serverDurs = commonPullConfigs.getMax_analyze_duration_base();
                // Example: with 3 server values, a session list of 4 replaces all 3 and its 4th is
                // ignored; a list of 2 leaves the server values as they are.
                if (serverDurs.size() >= analyzeDurations.length) {
                    for (int i = 0; i < analyzeDurations.length; ++i) {
                        analyzeDurations[i] = serverDurs.get(i);
                    }
                }
            }
        }

        return analyzeDurations;
    }

    @SuppressLint("CheckResult")
    private void postSeiData(String seiData) {
        // Observable.just only moves the work to the main thread; errors from handleSeiData are
        // printed.
        Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> handleSeiData(seiData, i), Throwable::printStackTrace);
    }

    private void dispatchAppData(JSONObject jsonData) {
         Observable.just(1)
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new ConsumerCallback<Integer>() {
                     @Override
                     public void onValue(Integer integer) {
                        // lyrics_data and volume_data are checked on their own, so one payload can
                        // deliver both.
                        if (jsonData.containsKey("lyrics_data")
                                && lyricsListener != null) {
                            lyricsListener.onSeiDataReceived(jsonData.getString("lyrics_data"));
                        }

                        if (jsonData.containsKey("volume_data")
                                && lyricsListener != null) {
                            lyricsListener.onSeiScaleChanged(jsonData.getFloat("volume_data"));

                        }
                    }
                });
    }

    /**
     * Runs on the main thread; lyrics go out only when this packet has app_data, but volume and
     * pk_mute come from lastAppData, which may be from an earlier packet.
     */
    private void handleSeiData(String content, Integer dummy) throws Exception {
        boolean currentUserIn = false;

        SeiData seiData = JSON.parseObject(content, SeiData.class);
        String appData = seiData.app_data;
        if (StringUtils.isNotBlank(appData)) {
            lastAppData = JSON.parseObject(appData);
            if (lastAppData.containsKey("lyrics_data")
                    && lyricsListener != null) {
                lyricsListener.onSeiDataReceived(lastAppData.getString("lyrics_data"));
            }
        }

        // Once any app_data had volume_data, this branch always wins, so regions are no longer
        // forwarded and currentUserIn stays false.
        if (lastAppData != null && lastAppData.containsKey("volume_data")) {
            if (lyricsListener != null) {
                lyricsListener.onSeiScaleChanged(lastAppData.getFloat("volume_data"));
            }
        }
        else if (!ValidateUtils.isEmptyList(seiData.regions)) {
            if (this.lyricsListener != null) {
                this.lyricsListener.onSeiRegionsUpdated(seiData.regions);
            }

            for (SeiRegion region : seiData.regions) {
                if (region.uid == pkUid) {
                    currentUserIn = true;
                    break;
                }
            }

        }
        if (lyricsListener != null) {
            // Sent for every packet; false when no app_data so far has pk_mute.
            lyricsListener.onSeiEnabledChanged((lastAppData != null && lastAppData.containsKey("pk_mute")) ? lastAppData.getBoolean("pk_mute") : false);
        }

        // When the PK user is in a region, the playback view is cleared.
        if (currentUserIn) {
            clearPlaybackView();
            KTVLog.d(TAG, "currentUserIn:true, inAgora:" + hasPkUid());
        }

        // Hearing from a PK session without our user: the first time only arms retryPending, later
        // times mark the view ready.
        if (!currentUserIn && hasPkUid()) {
            if (!retryPending) {
                retryPending = true;
            } else {
                notifyViewReady();
            }
        }
    }

    /**
     * 上报拉流失败
     */
    private void reportSubscribeError() {
        // Nothing is reported without both session and anchor ids.
        if (sessionId == 0 || anchorId == 0) {
            return;
        }
        // The host lookup and URL read run on the calling thread when the request is built; only
        // the upload waits, by a random 0 to 4 seconds.
        ApiFactory.getInstance().getStatsUploadApi().uploadCdnStatus(anchorId, sessionId, resolveHostIp(this.rtmp.getSubscribeUrl()), this.rtmp.getSubscribeUrl(), "subfailreport",
                LiveBaseActivity.primaryParam)
                .subscribeOn(IoSchedulers.io())
                .delay(new Random().nextInt(5), TimeUnit.SECONDS)
                .observeOn(IoSchedulers.io())
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void onSuccess(String result) {
                        KTVLog.d(TAG, "subscribeErrorReport : " + result);
                    }
                });
    }

    //上报CDN 信息
    private void reportCdnStats(long time, float fps, float kbs, float cacheTime, List<Double> playCaton) {
        // Skipped when the session says uploaddata is 0; with no session the report still goes
        // ahead.
        if (sessionInfo != null && sessionInfo.getUploaddata() == 0) {
            return;
        }
        if (sessionId == 0 || anchorId == 0) {
            return;
        }

        List<Object> objects = new ArrayList<>();
        if (time == 0) {
            return;
        }
        try {
            //如果上一次返回时间不变就不上报
            if (lastReportedTime == time) {
                return;
            }
            lastReportedTime = time;
            String subUrl = this.rtmp.getSubscribeUrl();
            // The JSON array holds, in order: session id as text, client IP when known, host IP,
            // URL, time, fps and kbps each times 1000, cache time and the stall count.
            objects.add(String.valueOf(sessionId));
            String clientIp = ServerConfigManager.getInstance().getServerConfig().getClientIp();
            if (clientIp != null) {
                objects.add(clientIp);
            }
            objects.add(resolveHostIp(subUrl));
            objects.add(subUrl);
            objects.add(time);
            if (fps <= 0) {
                return;
            }
            //1000倍
            objects.add(fps * 1000);
            objects.add(kbs * 1000);
            objects.add(cacheTime);
            objects.add(ValidateUtils.isEmptyList(playCaton) ? 0 : playCaton.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // If building the list threw, the partial list is still sent; the cache time is cut to
            // an int for the second parameter, and the upload waits a random 0 to 4 seconds.
            ApiFactory.getInstance().getStatsUploadApi().uploadKeepSubTime(sessionId, (int) cacheTime, new Gson().toJson(objects), "subcdnreport", LiveBaseActivity.primaryParam)
                    .subscribeOn(IoSchedulers.io())
                    .delay(new Random().nextInt(5), TimeUnit.SECONDS)
                    .observeOn(IoSchedulers.io())
                    .subscribe(new ResultObserver<String>() {
                        @Override
                        public void onSuccess(String result) {
                            KTVLog.d(TAG, "subcdnreport : " + result);
                        }
                    });
        } catch (Exception e) {
            KTVLog.v(TAG, "reportSubscribe" + e.getMessage());
        }
    }
}
