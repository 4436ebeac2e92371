/*
 * Runs one live publishing session on top of LivePublishStudio. prepareStudio creates the
 * CommonVideoRecordingStudio through onPreviewHook, and startPublish builds a PublishConfig and
 * pushes to the session's RTMP url, so prepareStudio has to run first. Recording events come back
 * through StudioStateCallback, which sends reports to stats endpoints and works through a retry
 * ladder: a plain reconnect, then the NGB url, then a server-issued CDN address, then an exit
 * dialog. Accompaniment commands are queued as AccompanyAction objects that share currentSong,
 * accompanyActive and pausedPositionMs. PublishHandler runs delayed retries and UI notifications
 * on the handler's looper and holds the studio only weakly.
 */
package com.obtara.easylive.live.publish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.tortavio.R;
import com.tortavio.easylive.songstudio.PublishConfig;
import com.tortavio.easylive.songstudio.audioeffect.AudioEffect;
import com.tortavio.easylive.songstudio.audioeffect.AudioEffectEQEnum;
import com.tortavio.easylive.songstudio.audioeffect.AudioEffectParamController;
import com.tortavio.easylive.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.easylive.songstudio.audioeffect.AudioInfo;
import com.tortavio.easylive.songstudio.recorder.AudioDataCallback;
import com.tortavio.easylive.songstudio.recording.RecordingImplType;
import com.tortavio.easylive.songstudio.recording.camera.preview.TortavioRecordingPreviewScheduler;
import com.tortavio.easylive.songstudio.recording.camera.preview.TortavioRecordingPreviewView;
import com.tortavio.easylive.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.easylive.songstudio.recording.exception.StartRecordingException;
import com.tortavio.easylive.songstudio.recording.service.PlayerService;
import com.tortavio.easylive.songstudio.recording.video.CommonVideoRecordingStudio;
import com.tortavio.easylive.songstudio.recording.video.VideoRecordingStudio;
import com.tortavio.easylive.songstudio.singscore.score.ScoreInfo;
import com.tortavio.karao.EchoEnum;
import com.tortavio.karao.IKaraokeHelper;
import com.tortavio.karao.KaraokeHelperFactory;
import com.tortavio.util.AQUtility;
import com.tortavio.songstudio.util.DesEncode;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.api.RetrofitResponse;
import com.obtara.easylive.global.GlobalFlags;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.controller.LiveSocketManager;
import com.obtara.easylive.live.player.AccompanyAction;
import com.obtara.easylive.live.player.AccompanyActionQueue;
import com.obtara.easylive.live.publish.LiveStateChecker;
import com.obtara.easylive.live.request.LiveStateManager;
import com.obtara.easylive.live.publish.studio.listener.SongEventListener;
import com.obtara.easylive.live.publisher.view.lyrics.LyricsUtils;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.CommonPushConfigs;
import com.obtara.easylive.model.Rtmp;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.model.live.AudioBgItem;
import com.obtara.easylive.special.LivePublishStudio;
import com.obtara.easylive.special.rx.ConsumerCallback;
import com.obtara.easylive.special.rx.IoSchedulers;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.CommonDialog;
import com.obtara.easylive.utils.FileUtils;
import com.obtara.easylive.utils.PrefsUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ThreadIoUtils;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.Inet4Address;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class PublishStudio extends LivePublishStudio {
	public static final String TAG = "PublishStudio";

	public static final int PUBLISH_MSG_UI_CHANGE = 601;
	public static final int PUBLISH_MSG_REPORT_LIVE = 600;
	public static final int PUBLISH_MSG_ERROR_INFO = 700;
	public static final int SESSION_PAUSE_REPORT = 557;
	public static final int PUBLISH_MSG_AUDIO_UPLOAD = 556;
	public static final int PUBLISH_MSG_RESUME_CHECK = 558;
	/**
	 * Starts at -1, so the first incrementAndGet in endPublish sends sequence 0 with the pause
	 * message.
	 */
	public AtomicInteger sessionSeq = new AtomicInteger(-1);
	/**
	 * Kept so that a PUBLISH_MSG_AUDIO_UPLOAD retry can pass the same callback to startAudioUpload
	 * again.
	 */
	private AudioDataCallback audioDataCallback;
	private IKaraokeHelper karaokeHelper;
	private AudioEffect audioEffect;
	private AudioInfo audioInfo;
	private String ngbUrl;
	/**
	 * A single instance is handed to the recording studio through getStudioStateCallback, so its
	 * CDN-switch flags last as long as this studio does.
	 */
	private VideoRecordingStudio.RecordingStudioStateCallback studioStateCallback = new StudioStateCallback();
	/**
	 * 推流重试计数
	 */
	int reconnectRetries = 1;
	/**
	 * Counts failed startAgoraAudioUpload attempts since the last success. The count is sent to
	 * analytics and reset to 0 once an upload starts.
	 */
	private int audioRetryCount = 0;
	/**
	 * This default is replaced in onPreviewHook by the style id stored in preferences.
	 */
	protected AudioEffectStyleEnum audioEffectStyle = AudioEffectStyles.audioEffectStyles[0];
	/**
	 * The three volume fields share the range 0 to 1. The audio and accompany setters throw
	 * outside it, and the earphone setter falls back to 0.5.
	 */
	protected float audioVolume = 0.5f;
	private boolean accompanyStarted = false;
	protected float accompanyVolume = 0.5f;
	protected float earphoneVolume = 0.5f;
	private CommonPushConfigs commonPushConfigs;

	private Song currentSong;

	private Song previousSong;

	/**
	 * Forwarded to the preview scheduler, both directly and together with any texture upload
	 * callback that is set later.
	 */
	private boolean agoraPublishing;

	/**
	 * Written by PauseAccompanyAction from the played accompaniment time and read by
	 * ResumeAccompanyAction to seek the score engine back into line.
	 */
	private int pausedPositionMs;
	/**
	 * Non-null only while the exit dialog is on screen. checkRetryPolicy does nothing while it is
	 * set, and the dismiss listener clears it.
	 */
	protected CommonDialog loadingDialog;
	/**
	 * True after switchToNgbUrl and false again once a CDN-switch address is applied. While it is
	 * true, the reports send the rtmp WSIP and the tag WS_NGB instead of a resolved IP and the
	 * publish url.
	 */
	private boolean ngbActive;
	protected SongEventListener songEventListener;
	/**
	 * Reused on each reportCdnStatistics call: it is cleared and refilled, then serialised as a
	 * JSON array.
	 */
	private List<String> statsParams;
	/**
	 * A non-zero customWidth makes buildPublishConfig use the custom width, height and frame rate,
	 * and makes startPublish set an empty outputPath instead of the RTMP url.
	 */
	public int customWidth, customHeight, customBitRate, customFrameRate;
	private int pitchShift;
	/**
	 * Playback rate for the accompaniment, derived from pitchShift in setPitchShift and passed
	 * into AudioInfo when startPublish builds it.
	 */
	private float pitchRatio;
	private int scoreEngineId;
	private PublishHandler handler;
	private PublishConfig publishConfig;
	protected SessionInfo sessionInfo = null;
	protected AudioCaptureSource audioCaptureSource;
	private AudioBgItem audioBgItem;

	protected CommonVideoRecordingStudio recordingStudio;
	/**
	 * When non-null, buildPublishConfig marks the publish as audio-only and attaches this image as
	 * audioSmallBm.
	 */
	private Bitmap audioOnlyBitmap;
	private boolean accompanyActive;
	/**
	 * Lets the first-frame callback call readyMyLive only once. pausePublish sets it to true again
	 * so that the next publish reports again.
	 */
	private boolean firstFrameReportPending = true;

	protected WeakReference<PublishUiCallback> uiCallbackRef;

	/**
	 * Runs when the accompaniment reaches its end. It is ignored once the activity is invalid;
	 * otherwise the listener is told which song completed.
	 */
	PlayerService.OnCompletionListener onCompletionListener = new PlayerService.OnCompletionListener() {
		@Override
		public void onCompletion() {
			if (isActivityInvalid()) {
				return;
			}
			Log.i("PublishStudio", "song auto onCompletion");
			if (songEventListener != null) {
				songEventListener.onSongCompleted(currentSong);
			}
		}
	};

	/**
	 * Tells the score engine how far the accompaniment is transposed, in semitones, so that
	 * scoring compares against the shifted melody.
	 */
	private void updateScoreDiff(int pitchShift) {
		if (null != recordingStudio) {
			recordingStudio.scoreUpdateAccNodeDiff(pitchShift);
		}
	}

	/**
	 * Stores the new style and returns true only when it differs from the old one. Enum constants
	 * compare by identity, so selecting the same style again returns false.
	 */
	private boolean changeAudioStyle(AudioEffectStyleEnum newStyle) {
		AudioEffectStyleEnum oldStyle = this.audioEffectStyle;
		this.audioEffectStyle = newStyle;
		return oldStyle != newStyle;
	}

	/**
	 * The frame count and wall time from the previous calculateFps call, used as the base of the
	 * next interval.
	 */
	private long lastFrameCount = 0, lastFrameTimeMs = 0;

	/**
	 * Measures frames per second between successive calls. The first call has no base time and
	 * returns the default of 24. As an example, 48 new frames over 2000 ms gives 48*1000/2000 =
	 * 24. Without a scheduler it also returns 24, but it still updates the base time.
	 */
	private long calculateFps() {
		long currentFrames = previewScheduler != null ? previewScheduler.getCurrentFrames() : 0;
		long fps = 24;
		if (previewScheduler != null) {
			if (lastFrameTimeMs != 0) {
				fps = ((currentFrames - lastFrameCount) * 1000) / (System.currentTimeMillis() - lastFrameTimeMs);
			}
			lastFrameCount = currentFrames;
		}
		lastFrameTimeMs = System.currentTimeMillis();
		return fps;
	}

	/**
	 * Counts readyMyLive retries. reportLiveStarted stops retrying at 3, and a successful RTMP
	 * connect resets the count.
	 */
	private int publishRetryCount = 0;

	/**
	 * Fills the shared PublishConfig singleton on every call. Push configs come from the session
	 * first and from commonPushConfigs second. When neither exists, the video size comes from the
	 * server config and the other values keep the defaults below. Custom dimensions override the
	 * result last.
	 */
	private PublishConfig buildPublishConfig() {
		publishConfig = PublishConfig.getInstance();
		CommonPushConfigs pushConfigs = null;

		if (getSessionInfo() != null && getSessionInfo().getCommonpushConfigs() != null) {
			pushConfigs = getSessionInfo().getCommonpushConfigs();
		} else if (commonPushConfigs != null) {
			pushConfigs = commonPushConfigs;
		}
		// Defaults used only when no push configs exist. Bitrates are in kbps.
		int adaptiveBitrateWindowSizeInSecs = 3;
		int adaptive_bitrate_encoder_reconfig_interval = 3;
		int adaptive_bitrate_war_cnt_threshold = 10;
		int adaptiveMinimumBitrate = 300;
		int videoWidth;
		int videoHeight;
		int adaptiveMaximumBitrate = 800;
		int videoFrameRate = 24;
		boolean useHardWareEncoding = true;
		if (pushConfigs != null) {
			adaptiveBitrateWindowSizeInSecs = pushConfigs.getAdaptive_bitrate_window_size_inSecs();
			adaptive_bitrate_encoder_reconfig_interval = pushConfigs.getAdaptive_bitrate_encoder_reconfig_interval();
			adaptive_bitrate_war_cnt_threshold = pushConfigs.getAdaptive_bitrate_war_cnt_threshold();
			adaptiveMinimumBitrate = pushConfigs.getMinBitRate();

			videoWidth = pushConfigs.getVideoWidth();
			videoHeight = pushConfigs.getVideoHeight();
			adaptiveMaximumBitrate = pushConfigs.getMaxBitRate();
			videoFrameRate = pushConfigs.getFrame_rate();
			// The hardware-encoding choice is read from the server flag only on the push-config
			// path; otherwise it stays true.
			if (ServerConfigManager.getInstance().getServerConfig().getAndroidHardDecode() == 1) {
				useHardWareEncoding = true;
			} else {
				useHardWareEncoding = false;
			}
		} else {
			videoWidth = ServerConfigManager.getInstance().getServerConfig().getVideoWidth();
			videoHeight = ServerConfigManager.getInstance().getServerConfig().getVideoHeight();
		}
		// Only customWidth is tested, but customHeight and customFrameRate are applied along with
		// it.
		if (customWidth != 0) {
			videoWidth = customWidth;
			videoHeight = customHeight;
			videoFrameRate = customFrameRate;
		}

		publishConfig.audioOnlyPublishing = audioOnlyBitmap != null;
		publishConfig.adaptiveMaximumBitrate = adaptiveMaximumBitrate;
		publishConfig.videoWidth = videoWidth;
		publishConfig.videoHeight = videoHeight;
		// The maximum bitrate is configured in kbps and the encoder takes bps: 800 becomes 800000.
		publishConfig.videoBitRate = adaptiveMaximumBitrate * 1000;
		publishConfig.qualityStrategy = resolveQualityStrategy(getAutoBalanceBitRate());
		publishConfig.adaptiveBitrateWindowSizeInSecs = adaptiveBitrateWindowSizeInSecs;
		publishConfig.adaptiveBitrateEncoderReconfigInterval = adaptive_bitrate_encoder_reconfig_interval;
		publishConfig.adaptiveBitrateWarCntThreshold = adaptive_bitrate_war_cnt_threshold;
		publishConfig.adaptiveMaximumBitrate = adaptiveMaximumBitrate;
		publishConfig.adaptiveMinimumBitrate = adaptiveMinimumBitrate;
		publishConfig.useHardWareEncoding = useHardWareEncoding;
		publishConfig.audioSmallBm = audioOnlyBitmap;
		publishConfig.videoFrameRate = videoFrameRate;
		// scheduleMode holds the camera facing; switchCamera toggles it between 0 and 1.
		publishConfig.cameraFacingId = scheduleMode;
		return publishConfig;
	}

	/**
	 * Returns 1 only when the server enables auto-balance and the device runs API 21 or later;
	 * otherwise it returns 0.
	 */
	private int resolveQualityStrategy(int flagQualityStrategy) {
		return flagQualityStrategy != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 1 : 0;
	}

	/**
	 * Builds a publish url that keeps the scheme, path and query of the session's current publish
	 * url but takes its host from the NGB url, then appends fixed routing query parameters. It
	 * does nothing without a session, an rtmp or a non-blank NGB url.
	 */
	private void rewritePublishUrlForNgb(String url) {
		if (getSessionInfo() != null && getSessionInfo().getRtmp() != null && StringUtils.isNotBlank(url)
			){
			String ngbPublishUrl = null;
			try {
				URI originalNGBURI = new URI(url);
				URI original = new URI(sessionInfo.getRtmp().getPublishUrl());
				// The five-argument URI constructor has no port parameter, so only the NGB host is
				// carried over and no fragment is kept.
				URI converted = new URI(original.getScheme(), originalNGBURI.getHost(), original.getPath(), original.getQuery(), null);
				ngbPublishUrl = converted.toString() + "&wsiphost=ipdbm&wsHost=wspush01.live.example";
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}

			KTVLog.e(TAG, "NGB url:" + ngbPublishUrl);
			// The rewritten url replaces the session's publish url, so the next startPublish
			// pushes there.
			getSessionInfo().getRtmp().setPublishUrl(ngbPublishUrl);
		}
	}

	private String getNgbUrl() {
		return ngbUrl;
	}

	/**
	 * Has an effect only when the recording studio exists. The stored earphone volume is applied
	 * again so that in-app monitoring uses the current level.
	 */
	private void applyHeadsetMode(boolean headsetOn) {
		if (recordingStudio != null) {
			recordingStudio.headset(headsetOn);
			recordingStudio.setEarphoneVolume(earphoneVolume);
		}
	}

	/**
	 * Step codes come from startPublish: 0 means no rtmp, 1 means no recording studio, and 2 means
	 * a blank publish url.
	 */
	private void reportPushParamError(int step) {
		AnalyticsHelper.onEvent(activity, "推流参数错误", String.valueOf(step));
	}

	/**
	 * Shows a non-cancelable alert with one exit button. Clicking it tells the UI callback that
	 * publishing is not paused. Dismissing it clears loadingDialog, which lets checkRetryPolicy
	 * act again.
	 */
	private void showExitDialog(String message) {
		loadingDialog = DialogHelper.showAlertDialogWithText(activity, message, "","退出", false, new DialogInterface.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(DialogInterface dialog, int which) {
				dispatchUiPublishState(false);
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

	/**
	 * The engine type is derived from the melp file path before the engine is initialised with
	 * both lyric files.
	 */
	private void initScoreEngine(String zrcPath, String melpPath) {
		if (null != recordingStudio) {
			this.scoreEngineId = LyricsUtils.getScoreEngineType(melpPath);
			recordingStudio.initSingScoreEngine(scoreEngineId, zrcPath, melpPath);
		}
	}

	private void stopAudioUpload() {
		if (null != recordingStudio) {
			recordingStudio.stopAgoraAudioUpload();
		}
	}

	private boolean isAccompanyStarted() {
		return this.accompanyStarted;
	}

	/**
	 * Static and holding the studio through a WeakReference, so delayed messages do not keep the
	 * studio alive. Messages that arrive after it has been collected are dropped.
	 */
	private static class PublishHandler extends Handler {
		WeakReference<PublishStudio> outerRef;
		private PublishHandler(PublishStudio studio) {
			outerRef = new WeakReference<PublishStudio>(studio);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (outerRef == null) {
				return;
			}
			PublishStudio studio = outerRef.get();
			if (studio == null) {
				return;
			}
			switch (msg.what) {
				case PUBLISH_MSG_REPORT_LIVE:
					studio.notifyUiLiveReported();
					break;
				case PUBLISH_MSG_UI_CHANGE:
					studio.notifyUiStateChanged();
					break;
				case PUBLISH_MSG_ERROR_INFO:
					studio.showExitDialog((String) msg.obj);
					break;
				case SESSION_PAUSE_REPORT:
					studio.retryReportLive();
					break;
				case PUBLISH_MSG_AUDIO_UPLOAD:
					// Re-runs the upload with the callback saved by the previous attempt. This
					// message exists only as the 500 ms retry of startAudioUpload.
					studio.startAudioUpload(studio.audioDataCallback);
					break;
				case PUBLISH_MSG_RESUME_CHECK:
					// Sent by onResumeFromPause, one second after the last resume request.
					studio.restartPublish();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * The UI callback is held weakly, so each notification checks that the callback is still
	 * alive.
	 */
	private void dispatchUiPublishState(boolean paused) {
		if (null != uiCallbackRef && null != uiCallbackRef.get()) {
			uiCallbackRef.get().onUiPublishPauseChanged(paused);
		}
	}

	private void notifyUiLiveReported() {
		if (null != uiCallbackRef && null != uiCallbackRef.get()) {
			uiCallbackRef.get().onLiveReported();
		}
	}

	private void notifyUiStateChanged() {
		if (null != uiCallbackRef && null != uiCallbackRef.get()) {
			uiCallbackRef.get().onUiStateChanged();
		}
	}

	/**
	 * Volatile because it is set in the session-status result and cleared in the first-frame path.
	 * checkSessionStatus sets it when the server reports that the session is still live.
	 */
	protected volatile boolean restartPending = false;

	/**
	 * Action codes accepted by dispatchAccompanyAction. Any other value is ignored.
	 */
	public static class AccompanyState {
		public static final int IS_START = 0x01;
		public static final int IS_PAUSE = 0x02;
		public static final int IS_RESUME = 0x03;
		public static final int IS_STOP = 0x04;
	}

	/**
	 * Each kind of action is a single instance created in the constructor and enqueued again on
	 * every request, so its fields are shared between requests.
	 */
	private AccompanyActionQueue accompanyQueue;
	private StartAccompanyAction startAccompanyAction;
	private PauseAccompanyAction pauseAccompanyAction;
	private ResumeAccompanyAction resumeAccompanyAction;
	private StopAccompanyAction stopAccompanyAction;
	private SwitchAccompanyAction switchAccompanyAction;

	public void setSongEventListener(SongEventListener songEventListener) {
		this.songEventListener = songEventListener;
	}

	/**
	 * A pitch shift of 0 gives a ratio of exactly 1, so the accompaniment starts untransposed.
	 */
	public PublishStudio(Activity activity) {
		pitchShift = 0;
		pitchRatio = (float) Math.pow(1.059463094359295, 0);
		this.activity = activity;
		// The no-argument Handler constructor binds to the constructing thread's Looper, so every
		// handler message runs on that thread.
		handler = new PublishHandler(this);

		startAccompanyAction = new StartAccompanyAction();
		pauseAccompanyAction = new PauseAccompanyAction();
		resumeAccompanyAction = new ResumeAccompanyAction();
		stopAccompanyAction = new StopAccompanyAction();
		switchAccompanyAction = new SwitchAccompanyAction();
		accompanyQueue = new AccompanyActionQueue();
	}

	public final SessionInfo getSessionInfo() {
		return sessionInfo;
	}

	/**
	 * Ignored when either the session or the new rtmp is null, so the existing rtmp stays.
	 */
	public void setRtmp(Rtmp rtmp) {
		if (getSessionInfo() != null && rtmp != null) {
			KTVLog.v(TAG, " setRtmp publish url:" + rtmp.getPublishUrl());
			getSessionInfo().setRtmp(rtmp);
		}
	}

	public final String getWsUrl() {
		return getSessionInfo() != null ? sessionInfo.getWs_url() : null;
	}

	public TortavioRecordingPreviewView getPreviewView() {
		return previewView;
	}

	/**
	 * Returns 0 when no session is set. Report calls then send session id 0.
	 */
	public final int getSessionId() {
		return getSessionInfo() != null ? getSessionInfo().getSessionid() : 0;
	}

	public final Rtmp getRtmp() {
		return getSessionInfo() != null ? getSessionInfo().getRtmp() : null;
	}

	public void setFirstFrameReportPending(boolean firstFrameReportPending) {
		this.firstFrameReportPending = firstFrameReportPending;
	}

	public void setCommonPushConfigs(CommonPushConfigs commonPushConfigs) {
		this.commonPushConfigs = commonPushConfigs;
	}


	protected VideoRecordingStudio.RecordingStudioStateCallback getStudioStateCallback() {
		return studioStateCallback;
	}

	public int getScoreEngineId() {
		return scoreEngineId;
	}

	/**
	 * The publishing flag shares the base class's previewStarted field, which isPublishing reads
	 * back.
	 */
	void setPublishingState(boolean state) {
		KTVLog.v(TAG, " setPublishingState:" + state);
		this.previewStarted = state;
	}

	public boolean isPublishing() {
		return previewStarted;
	}

	public ViewGroup getPreviewContainer() {
		return previewParent;
	}

	/**
	 * 设置SessionInfo信息
	 */
	public final void setSessionInfo(SessionInfo info) {
		// A null info is ignored, so the previous session stays in use.
		if (info == null) {
			return;
		}
		sessionInfo = info;
	}

	public void setVideoMode(boolean isVideoMode) {
		this.schedulerEnabled = isVideoMode;
	}

	public void setTextureUploadCallback(TortavioRecordingPreviewScheduler.SchedulerTextureUploadCallback callback) {
		if (previewScheduler != null) {
			previewScheduler.setTextureUploadCallback(callback, agoraPublishing);
		}
	}

	/**
	 * Turning this on stops RTMP video recording and marks the studio as not publishing. Turning
	 * it off stops the audio upload to that path.
	 */
	public void setAgoraPublishing(boolean agoraPublishing) {
		this.agoraPublishing = agoraPublishing;
		Log.i("clm_gg", "setAgoraPublishing = " + agoraPublishing);
		if (previewScheduler != null) {
			Log.i("clm_gg", "mPreviewScheduler");
			previewScheduler.setAgoraPublishing(agoraPublishing);
		}
		if (agoraPublishing) {
			beginAgoraPublish();
		} else {
			stopAudioUpload();
		}
	}

	private void beginAgoraPublish() {
		if (recordingStudio != null) {
			recordingStudio.stopVideoRecording();
		}
		KTVLog.v(TAG, " setPublishingState: beginAgoraPublish");
		setPublishingState(false);
	}


	public void setAudioBgItem(AudioBgItem audioBgItem) {
		this.audioBgItem = audioBgItem;
	}

	/**
	 * Throws IllegalArgumentException outside 0 to 1. Only an actual change is persisted and
	 * pushed to the recording studio through the effect object.
	 */
	public void setAudioVolume(float audioVolume) {
		if (0.0 > audioVolume || 1.0 < audioVolume) {
			throw new IllegalArgumentException();
		}

		if (this.audioVolume != audioVolume) {
			this.audioVolume = audioVolume;
			if (audioEffect != null) {
				audioEffect.setAudioVolume(audioVolume);
			}
			PrefsUtils.putFloatDirect("live_pubish_video_audio_volume", this.audioVolume);
			recordingStudio.setAudioEffect(audioEffect);
		}
	}

	/**
	 * @return percentage of audio volume
	 */
	public float getAudioVolume() {
		// An out-of-range field falls back to the stored preference, which defaults to 0.5.
		if (0.0 > audioVolume || 1.0 < audioVolume) {
			return PrefsUtils.getFloat("live_pubish_video_audio_volume", 0.5f);
		}
		return this.audioVolume;
	}

	public double getPublishAudioVolume() {
		return recordingStudio == null ? 0 : recordingStudio.getPublishAudioVolume();
	}

	/**
	 * Rejects values outside 0 to 1. A change is persisted and applied with a fixed second gain of
	 * 1.0.
	 */
	public void setAccompanyVolume(float accompanyVolume) {
		if (0.0 > accompanyVolume || 1.0 < accompanyVolume) {
			throw new IllegalArgumentException();
		}
		if (this.accompanyVolume != accompanyVolume) {
			this.accompanyVolume = accompanyVolume;
			PrefsUtils.putFloatDirect("live_pubish_video_accompany_volume", accompanyVolume);
			recordingStudio.setAccompanyVolume(this.accompanyVolume, 1.0f);
		}
	}

	/**
	 * @return percentage of accompany volume
	 */
	public float getAccompanyVolume() {
		if (0.0 > accompanyVolume || 1.0 < accompanyVolume) {
			return PrefsUtils.getFloat("live_pubish_video_accompany_volume", 0.5f);
		}
		return this.accompanyVolume;
	}


	/**
	 * Unlike the other volume setters, an out-of-range value is replaced by 0.5 instead of
	 * throwing. The external karaoke helper takes a 0 to 100 integer: 0.75 becomes 75.
	 */
	public void setEarphoneVolume(float earphoneVolume) {
		Log.i("clm_gg", "earphoneVolume = " + earphoneVolume);
		if (0.0 > earphoneVolume || 1.0 < earphoneVolume) {
			earphoneVolume = 0.5f;
		}
		if (this.earphoneVolume != earphoneVolume) {
			this.earphoneVolume = earphoneVolume;
			PrefsUtils.putFloatDirect("live_pubish_video_ear_volume", earphoneVolume);
			recordingStudio.setEarphoneVolume(earphoneVolume);
			if (karaokeHelper != null){
				karaokeHelper.setMicVolume(( int ) (this.earphoneVolume * 100));
			}
		}
	}

	public float getEarphoneVolume() {
		if (0.0 > earphoneVolume || 1.0 < earphoneVolume) {
			return PrefsUtils.getFloat("live_pubish_video_ear_volume", 0.5f);
		}
		return this.earphoneVolume;
	}

	/**
	 * Score type 1 reads the pitch score and type 2 reads the rhythm line score. Any other type,
	 * or no studio or score info, yields 0.
	 */
	public int getCurrentScore() {
		if (recordingStudio == null) {
			return 0;
		}
		ScoreInfo scoreInfo = recordingStudio.getScoreInfo();
		if (scoreInfo == null) {
			return 0;
		}
		int score = 0;
		if (scoreInfo.scoreType == 1) {
			score = scoreInfo.pitchScoreInfo.beforeScore;
		} else if (scoreInfo.scoreType == 2) {
			score = scoreInfo.rhythomScoreInfo.beforeLineScore;
		}
		return score;
	}

	/**
	 * A shift of n semitones gives ratio 1.0594...^n. For example, +2 gives about 1.1225 and -12
	 * gives 0.5. The ratio goes into the current AudioInfo and the accompany effect, and the score
	 * engine gets the same semitone offset.
	 */
	public void setPitchShift(int pitchShift) {
		this.pitchShift = pitchShift;
		pitchRatio = ( float ) Math.pow(1.059463094359295, pitchShift);//2^(n/12)
		if (audioEffect != null && audioEffect.getAudioInfo() != null) {
			audioEffect.getAudioInfo().setAccomanyPitch(pitchRatio, pitchShift);
		}
		recordingStudio.setAccompanyEffect(audioEffect);
		updateScoreDiff(this.pitchShift);
	}

	public int getPitchShift() {
		return pitchShift;
	}

	public Song getCurrentSong() {
		return currentSong;
	}

	/**
	 * Returns true when there was no previous song or the song ids differ, so re-selecting the
	 * same song returns false. The song must be non-null once a previous song exists, because its
	 * id is read.
	 */
	public boolean updateSong(Song song) {
		previousSong = currentSong;
		currentSong = song;
		return previousSong == null || song.getSongId() != previousSong.getSongId();
	}

	public int getAudioEffectStyleId() {
		return AudioEffectStyles.indexOfStyle(audioEffectStyle);
	}

	public int getPlayedAccompanyTimeMills() {
		return recordingStudio == null ? 0 : recordingStudio.getPlayedAccompanyTimeMills();
	}

	/**
	 * A negative result schedules another attempt in 500 ms through the handler. This repeats
	 * until an attempt succeeds or resetAudioRetry cancels it. Without a recording studio the
	 * result is 0, which counts as success.
	 */
	public void startAudioUpload(AudioDataCallback audioDataCallback) {
		this.audioDataCallback = audioDataCallback;
		int res = recordingStudio != null ? recordingStudio.startAgoraAudioUpload(audioDataCallback) : 0;
		if (res < 0) {
			audioRetryCount++;
			handler.sendEmptyMessageDelayed(PUBLISH_MSG_AUDIO_UPLOAD, 500);
		} else {
			AnalyticsHelper.onEvent(activity, "audio_retry_count", String.valueOf(audioRetryCount));
			KTVLog.e(TAG, "audio retry count:" + audioRetryCount);
			audioRetryCount = 0;
		}
	}

	/**
	 * Clears the counter and any pending upload retry.
	 */
	public void resetAudioRetry(){
		audioRetryCount = 0;
		if (handler != null) {
			handler.removeMessages(PUBLISH_MSG_AUDIO_UPLOAD);
		}
	}

	/**
	 * Tells the server the stream is ready. An error or a null response schedules retryReportLive
	 * 100 ms later while publishRetryCount is below 3. Because each retry increments the count
	 * first, a failing server sees four requests (counts 0 to 3) before the count resets and the
	 * error is toasted.
	 */
	private void reportLiveStarted() {
		Observable<RetrofitResponse<String>> observable = ApiFactory.getInstance().getRoomApi().readyMyLive(getSessionId())
			.compose(ApiTransformers.bindActivity(activity));
		ResultObserver<String> mResultObserver = new ResultObserver<String>() {
			@Override
			public void handleError(Throwable e) {
				if (publishRetryCount < 3) {
					handler.sendEmptyMessageDelayed(SESSION_PAUSE_REPORT, 100);
				} else {
					publishRetryCount = 0;
					if (e != null) {
						ToastUtils.showShort(e.getMessage());
					}
				}
			}

			@Override
			public void onSuccess(String response) {
				// Any retry already queued is dropped first, so a success cannot be followed by a
				// stale retry.
				handler.removeMessages(SESSION_PAUSE_REPORT);
				if (response == null) {
					if (publishRetryCount < 3) {
						handler.sendEmptyMessageDelayed(SESSION_PAUSE_REPORT, 100);
					} else {
						publishRetryCount = 0;
					}
				} else {
					publishRetryCount = 0;
				}
			}
		};
		mResultObserver.enableErrorToast();
		observable.subscribe(mResultObserver);
	}

	/**
	 * The counter must be incremented before the request, because the observer decides whether to
	 * retry again by comparing it with 3.
	 */
	private void retryReportLive() {
		publishRetryCount++;
		KTVLog.v(TAG, "retryReportLiveRunnable retryCount:" + reconnectRetries);
		reportLiveStarted();
	}

	/**
	 * Sends the adaptive-bitrate timeout event. With NGB active it sends the rtmp's WSIP;
	 * otherwise it resolves the publish host through DNS on the calling thread. A failed lookup
	 * only records an analytics event.
	 */
	protected void reportAdaptiveBitrate() {
		if (getRtmp() == null) {
			return;
		}
		try {

			String host = StringUtils.getUrlHost(getRtmp().getPublishUrl());
			String ip = getRtmp().getWSIP();
			if (!isNgbActive()) {
				ip = Inet4Address.getByName(host).getHostAddress();
			}

			ApiFactory.getInstance()
				.getStatsUploadApi()
				.uploadCdnName(getAnchorId(), getSessionId(),
					ip,
					isNgbActive() ? "WS_NGB" : getRtmp().getPublishUrl(),
					"pubadaptivebitrate",
					LiveBaseActivity.secondaryParam)
				.subscribeOn(IoSchedulers.io())
				.observeOn(IoSchedulers.io())
				.subscribe(new ResultObserver<String>() {
					@Override
					public void handleError(Throwable e) {
						super.handleError(e);
						AnalyticsHelper.onEvent(AppUtils2.getAppContext(), "推流上报解析出错", "TimeoutReport_" + e);
					}

					@Override
					public void onSuccess(String stringWebResponse) {
						KTVLog.d(TAG, "publishTimeoutReport : " + stringWebResponse);
					}
				});
		} catch (UnknownHostException e) {
			e.printStackTrace();
			AnalyticsHelper.onEvent(activity, "推流上报解析出错", "AdaptiveBitrateReport");
		}
	}

	/**
	 * Positions in the list are fixed: session id, client ip, server ip, url or WS_NGB, duration,
	 * upload and download kbps, pixel ratio, RTT, loss rate and send queue. Any exception,
	 * including a DNS failure, is only logged, and the upload is then skipped.
	 */
	@SuppressLint("CheckResult")
	protected void reportCdnStatistics(
		long duration,
		int uploadAvgKbps,
		int downloadAvgKbps,
		float videoPixelRatio,
		float avgRTT,
		float uplossRate,
		String socketSendQueue
	) {

		if (getRtmp() == null) {
			return;
		}
		try {
			String host = StringUtils.getUrlHost(getRtmp().getPublishUrl());
			if (null == statsParams) {
				statsParams = new ArrayList<String>();
			}
			statsParams.clear();
			statsParams.add(String.valueOf(getSessionId()));
			statsParams.add(ServerConfigManager.getInstance().getServerConfig().getClientIp());
			statsParams.add(isNgbActive() ? getRtmp().getWSIP() : Inet4Address.getByName(host).getHostAddress());
			statsParams.add(isNgbActive() ? "WS_NGB" : getRtmp().getPublishUrl());
			statsParams.add(String.valueOf(duration));
			statsParams.add(String.valueOf(uploadAvgKbps));
			statsParams.add(String.valueOf(downloadAvgKbps));
			statsParams.add(String.valueOf(videoPixelRatio));
			statsParams.add(String.valueOf(avgRTT));
			statsParams.add(String.valueOf(uplossRate));
			statsParams.add(socketSendQueue);
			String param = new Gson().toJson(statsParams);
			ApiFactory.getInstance()
				.getStatsUploadApi()
				.uploadPushData(param, uploadAvgKbps, downloadAvgKbps, getSessionId(), getAutoBalanceBitRate(),
					"publishcdnreport", LiveBaseActivity.secondaryParam)
				.compose(ApiTransformers.bindLiveActivity(( LiveBaseActivity ) activity))
				.subscribe(new ResultObserver<String>() {
					@Override
					public void onSuccess(String response) {
						KTVLog.d(TAG, "publishcdnreport :" + response);
					}
				});
		} catch (Exception e) {
			KTVLog.e(TAG, e.getMessage());
		}
	}

	/**
	 * Sends a connect-failure report. The IP is chosen as in reportAdaptiveBitrate. The upload is
	 * delayed by Random.nextInt(5), which is 0 to 4 whole seconds.
	 */
	protected void reportPublishError() {
		if (getRtmp() == null) {
			return;
		}
		KTVLog.e(TAG, "reportPubError 推流出错地址:" + getRtmp().getPublishUrl());
		try {
			String host = StringUtils.getUrlHost(getRtmp().getPublishUrl());
			String ip = getRtmp().getWSIP();
			if (!isNgbActive()) {
				ip = Inet4Address.getByName(host).getHostAddress();
			}

			ApiFactory.getInstance()
				.getStatsUploadApi()
				.uploadCdnDetail(getAnchorId(), getSessionId(),
					ip,
					isNgbActive() ? "WS_NGB" : getRtmp().getPublishUrl(),
					"pubfailreport",
					LiveBaseActivity.secondaryParam)
				.subscribeOn(IoSchedulers.io())
				.delay(new Random().nextInt(5), TimeUnit.SECONDS)
				.observeOn(IoSchedulers.io())
				.subscribe(new ResultObserver<String>() {
					@Override
					public void handleError(Throwable e) {
						super.handleError(e);
						AnalyticsHelper.onEvent(AppUtils2.getAppContext(), "推流上报解析出错", "ConnectRTMPServerFailedReport_" + e);
					}

					@Override
					public void onSuccess(String stringWebResponse) {
						KTVLog.d("publishErrorReport : " + stringWebResponse);
					}
				});
		} catch (UnknownHostException e) {
			e.printStackTrace();
			AnalyticsHelper.onEvent(activity, "推流上报解析出错", "ConnectRTMPServerFailedReport");
		}
	}

	/**
	 * Sends a publish-timeout report through the same IP selection, with no delay.
	 */
	protected void reportPublishTimeout() {
		if (getRtmp() == null) {
			return;
		}
		try {
			String host = StringUtils.getUrlHost(getRtmp().getPublishUrl());
			String ip = getRtmp().getWSIP();
			if (!isNgbActive()) {
				ip = Inet4Address.getByName(host).getHostAddress();
			}

			ApiFactory.getInstance()
				.getStatsUploadApi()
				.uploadCdnInfo(getAnchorId(), getSessionId(), ip,
					isNgbActive() ? "WS_NGB" : getRtmp().getPublishUrl(),
					"pubtimeout",
					LiveBaseActivity.secondaryParam)
				.subscribeOn(IoSchedulers.io())
				.observeOn(IoSchedulers.io())
				.subscribe(new ResultObserver<String>() {
					@Override
					public void handleError(Throwable e) {
						super.handleError(e);
						AnalyticsHelper.onEvent(AppUtils2.getAppContext(), "推流上报解析出错", "TimeoutReport_" + e);
					}

					@Override
					public void onSuccess(String stringWebResponse) {
						KTVLog.d(TAG, "publishTimeoutReport : " + stringWebResponse);
					}
				});
		} catch (UnknownHostException e) {
			e.printStackTrace();
			AnalyticsHelper.onEvent(activity, "推流上报解析出错", "TimeoutReport");
		}
	}

	/**
	 * Calls endMyLive for the session. errorMessage only appears in the log lines.
	 */
	public void reportStopLive(final String errorMessage) {
		ApiFactory.getInstance().getRoomApi().endMyLive(getSessionId())
			.compose(ApiTransformers.bindActivity(activity))
			.subscribe(new ResultObserver<SessionInfo>() {
				@Override
				public void handleError(Throwable e) {
					KTVLog.e(TAG, "下播 请求接口失败 " + errorMessage);
				}

				@Override
				public void onSuccess(SessionInfo sessionInfo) {
					KTVLog.v(TAG, "下播 " + errorMessage);
				}
			});
	}

	/**
	 * With a valid activity, this optionally ends the live session on the server, closes the live
	 * socket and posts the dialog text so that the exit dialog is shown on the handler's thread.
	 * With an invalid activity it only logs, plus a toast when the global flag is set.
	 */
	protected void showPublishError(String mainTip, String errorMessage, boolean reportStop) {
		if (!isActivityInvalid()) {
			if (reportStop) {
				reportStopLive(mainTip);
			}
			LiveSocketManager.getInstance().close(true);
			Message msg = handler.obtainMessage(PUBLISH_MSG_ERROR_INFO, errorMessage);
			handler.sendMessage(msg);

		} else {
			KTVLog.e(TAG, "showExitDialog publishActivity is null");
			if (GlobalFlags.enabled) {
				ToastUtils.showShort("publishActivity is null");
			}
		}
	}

	public void startScreenRecord(String fileName) {
		recordingStudio.startScreenRecord(fileName);
	}

	/**
	 * The mode is stored in the shared switch action before it is queued. A mode of 1 selects the
	 * mp3 file.
	 */
	public void switchAccompanyMode(int mode) {
		switchAccompanyAction.setSourceMode(mode);
		accompanyQueue.enqueue(switchAccompanyAction);
	}

	public void stopScreenRecord() {
		recordingStudio.stopScreenRecord();
	}

	private void startAccompanyTask() {
		accompanyQueue.enqueue(startAccompanyAction);
	}
	private void pauseAccompanyTask() {
		accompanyQueue.enqueue(pauseAccompanyAction);
	}
	private void resumeAccompanyTask() {
		accompanyQueue.enqueue(resumeAccompanyAction);
	}

	public void stopAccompanyTask() {
		accompanyQueue.enqueue(stopAccompanyAction);
	}

	/**
	 * Only the semitone count is cleared. The ratio stays stale until setPitchShift runs, which
	 * StartAccompanyAction does right after.
	 */
	private void resetPitch() {
		pitchShift = 0;
	}

	private void seekScore(int pos) {
		if (recordingStudio != null) {
			recordingStudio.scoreSeek(pos);
		}
	}

	/**
	 * Runs inside retryPublish after recording has stopped and just before startPublish, so it can
	 * replace the publish url used by the restart.
	 */
	interface RetryAction {
		void execute();
	}

	public class ResumeAccompanyAction extends AccompanyAction {

		public ResumeAccompanyAction() {
			super("ResumeAccompany");
		}

		@Override
		public void execute() {
			if (null == currentSong) {
				return;
			}
			KTVLog.v(TAG, "resume accompany " + currentSong.getName());
			accompanyActive = true;

			recordingStudio.resumeAccompany();
			// Brings the score engine back to the position recorded at pause time.
			seekScore(pausedPositionMs);
		}
	}
	/**
	 * With the AUTO_TUNE style and an existing local melp file, the effect's mel path is reset to
	 * the song's default before stopping.
	 */
	public class StopAccompanyAction extends AccompanyAction {

		public StopAccompanyAction() {
			super("StopAccompany");
		}

		@Override
		public void execute() {
			Song song = currentSong;
			if (song == null) {
				return;
			}
			KTVLog.v(TAG, "stop accompany " + song.getName());
			if (audioEffect != null && audioEffect.getSongStyleId() == AudioEffectStyleEnum.AUTO_TUNE.getId()
				&& FileUtils.isPathExists(song.getLocalMelpFilePath())) {
				audioInfo.setMelFilePath(song.getDefaultMelpPath());
				audioEffect.setAudioInfo(audioInfo);
				recordingStudio.setAudioEffect(audioEffect);
			}
			int pos = recordingStudio.stopAccompany();
			// The stop position is saved only while the accompaniment is playing. A paused song
			// keeps its earlier playPos.
			if(accompanyActive) {
				song.setPlayPos(pos);
			}
			accompanyActive = false;
		}
	}

	public boolean isAccompanyActive() {
		return accompanyActive;
	}

	public class PauseAccompanyAction extends AccompanyAction {

		public PauseAccompanyAction() {
			super("PauseAccompany");
		}

		@Override
		public void execute() {
			if (currentSong == null) {
				return;
			}
			KTVLog.v(TAG, "pause accompany:" + currentSong.getName() + "pause pos:" + currentSong.getPlayPos());
			accompanyActive = false;
			recordingStudio.pauseAccompany();
			// The position is read after pausing, so it matches where playback stopped.
			pausedPositionMs = recordingStudio.getPlayedAccompanyTimeMills();
		}
	}

	/**
	 * Resets the pitch to 0 and applies it, sets the accompaniment volume, and starts either the
	 * mp3 file (isOriginalFlag) or the music file at playPos. It then initialises scoring and
	 * seeks both the score and playback when resuming mid-song. For AUTO_TUNE the melp path falls
	 * back to the song's default when the local file is missing.
	 */
	public class StartAccompanyAction extends AccompanyAction {

		private StartAccompanyAction() {
			super("StartAccompany");
		}

		@Override
		public void execute() {
			if (null != currentSong) {
				KTVLog.v(TAG, "start accompany " + currentSong.getName());
				accompanyActive = true;
				accompanyStarted = true;
				// The pitch returns to 0 on every start, so a transposition does not carry over to
				// the next song.
				resetPitch();
				setPitchShift(pitchShift);
				recordingStudio.setAccompanyVolume(accompanyVolume, 1.0f);
				if (currentSong.isOriginalFlag) {
					recordingStudio.startAccompany(currentSong.getLocalMp3File().toString(), currentSong.getPlayPos());
				} else {
					recordingStudio.startAccompany(currentSong.getLocalMusicFile().toString(), currentSong.getPlayPos());
				}
				initScoreEngine(currentSong.getLocalZrcFile().getAbsolutePath(), currentSong.getLocalMelpFilePath());
				updateScoreDiff(pitchShift);
				if (currentSong.getPlayPos() > 0) {
					seekScore(currentSong.getPlayPos());
					recordingStudio.seekPosition(currentSong.getPlayPos());
				}
				if (audioEffect != null && audioEffect.getSongStyleId() == AudioEffectStyleEnum.AUTO_TUNE.getId()) {
					String melpPath = currentSong.getLocalMelpFilePath();
					if (!FileUtils.isPathExists(melpPath)) {
						melpPath = currentSong.getDefaultMelpPath();
					}
					audioInfo.setMelFilePath(melpPath);
					audioEffect.setAudioInfo(audioInfo);
					recordingStudio.setAudioEffect(audioEffect);
				}
			}
		}


	}

	public class SwitchAccompanyAction extends AccompanyAction {

		/**
		 * Volatile because setSourceMode writes it on the caller's thread and execute reads it
		 * when the queue runs the action.
		 */
		private volatile int useMp3Source;

		private SwitchAccompanyAction() {
			super("SwitchAccompany");
		}

		@Override
		@SuppressLint("CheckResult")
		public void execute() {

			if (null != currentSong) {
				// The position at stop time is saved, so the other source restarts from the same
				// point.
				int pos = recordingStudio.stopAccompany();
				currentSong.setPlayPos(pos);
				KTVLog.v(TAG, "switch accompany " + currentSong.getName() + "; playPos = " + currentSong.getPlayPos());
				accompanyActive = true;
				accompanyStarted = true;
				// The new source starts muted. After 300 ms it is seeked again and set back to the
				// stored accompaniment volume, to cover the restart.
				recordingStudio.setAccompanyVolume(0.0f, 1.0f);
				if (useMp3Source == 1) {
					recordingStudio.startAccompany(currentSong.getLocalMp3File().toString(), currentSong.getPlayPos());
				} else {
					recordingStudio.startAccompany(currentSong.getLocalMusicFile().toString(), currentSong.getPlayPos());
				}

				AQUtility.postDelayed(new Runnable() {
					@Override
					public void run() {
						recordingStudio.seekPosition(currentSong.getPlayPos());
						recordingStudio.setAccompanyVolume(accompanyVolume, 1.0f);

					}
				}, 300);
			}
		}

		public void setSourceMode(int mode) {
			this.useMp3Source = mode;
		}
	}

	/**
	 * Receives recording-studio events and decides between reporting, retrying, switching route or
	 * ending with an error dialog.
	 */
	private class StudioStateCallback implements VideoRecordingStudio.RecordingStudioStateCallback {

		/**
		 * cdnSwitched becomes true after the server supplies a new address and is never cleared
		 * here, so a later failure skips the NGB and CDN steps. cdnSwitchPending stays set until
		 * the first frame on the new address has been reported back to the server.
		 */
		boolean cdnSwitched = false, cdnSwitchPending = false;

		/**
		 * Sends the URL-encoded current publish url and the NGB flag to getRepushAddr. A non-empty
		 * address restarts publishing on it with one fresh plain retry. An error or an empty
		 * address stops recording and shows a terminal dialog without ending the session.
		 */
		private synchronized void requestCdnSwitch(final boolean connectFailed) {
			if (getRtmp() == null) {
				return;
			}
			String url = "";
			try {
				url = URLEncoder.encode(getRtmp().getPublishUrl(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			ApiFactory.getInstance().getRoomApi().getRepushAddr(url, getSessionId(), isNgbActive() ? 1 : 0)
				.compose(ApiTransformers.bindActivity(activity))
				.subscribe(new ResultObserver<Rtmp>() {
					@Override
					public void handleError(Throwable e) {
						stopRecordingAndResetState();
						showPublishError(connectFailed ? "连接失败" : "连接超时", "cdn切换失败,请重新开播(60秒内重新开播会保留热门位置)", false);
					}

					@Override
					public void onSuccess(final Rtmp rtmp) {
						if (!TextUtils.isEmpty(rtmp.getPublishUrl())) {
							KTVLog.w(TAG, "cdnSwitch 您的网络太差,为您尝试切换其他线路重试");
							StudioStateCallback.this.cdnSwitched = true;
							reconnectRetries = 1;
							cdnSwitchPending = true;
							retryPublish(new RetryAction() {
								@Override
								public void execute() {
									KTVLog.d(TAG, "changePublishUrl:" + rtmp.getPublishUrl());
									ngbActive = false;
									setRtmp(rtmp);
								}
							});
						} else {
							stopRecordingAndResetState();
							showPublishError(connectFailed ? "连接失败" : "连接超时",
								"cdn切换失败,请重新开播(60秒内重新开播会保留热门位置)", false);
						}
					}
				});
		}

		/**
		 * Posts the live-reported UI message. If a CDN switch is awaiting confirmation, it sends
		 * the new publish url to changePublishAddr once.
		 */
		private void onStreamStarted() {
			handler.sendEmptyMessage(PUBLISH_MSG_REPORT_LIVE);
			if (cdnSwitchPending) {
				cdnSwitchPending = false;
				String url = "";
				if (getRtmp() != null) {
					try {
						url = URLEncoder.encode(getRtmp().getPublishUrl(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					ApiFactory.getInstance().getRoomApi().changePublishAddr(url, getSessionId())
						.compose(ApiTransformers.bindActivity(activity))
						.subscribe(new ResultObserver<String>() {
							@Override
							public void onSuccess(String response) {
								KTVLog.v(TAG, "changePublishAddr result:" + response);
							}
						});
				}
			}
			if (restartPending) {
				restartPending = false;
				ThreadIoUtils.runOnMainThreadDelayed(new Runnable() {
					@Override
					public void run() {
					}
				}, 500);
			}
		}

		/**
		 * Stops recording at once, then after 1000 ms on the main thread applies the optional url
		 * change and calls startPublish again.
		 */
		private void retryPublish(final RetryAction action) {
			ToastUtils.showShort("正在为您重试！");
			stopRecordingAndResetState();
			ThreadIoUtils.runOnMainThreadDelayed(new Runnable() {
				@Override
				public void run() {
					KTVLog.e(TAG, "retryInitAndStartPublish");
					if (action != null) {
						action.execute();
					}
					startPublish();


				}
			}, 1000);
		}

		/**
		 * Runs on the main thread and does nothing while the activity is invalid or a dialog is
		 * showing. Example with reconnectRetries = 1 and NGB required: the first connect failure
		 * retries plainly, the second moves to NGB with one more plain retry, and the next failure
		 * asks for a CDN address. After that comes one plain retry, and then the final error.
		 * Timeouts skip the plain-retry step.
		 */
		private void checkRetryPolicy(final boolean connectFailed) {
			ThreadIoUtils.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (isActivityInvalid() || loadingDialog != null) {
						return;
					}
					if (connectFailed && reconnectRetries > 0) {
						reconnectRetries--;
						KTVLog.e(TAG, "retry ConnectFailed");
						retryPublish(null);
					} else if (!cdnSwitched && !isNgbActive() && isNgbRequired()) {
						KTVLog.e(TAG, "retry NGB");
						reconnectRetries = 1;
						retryPublish(new RetryAction() {
							@Override
							public void execute() {
								switchToNgbUrl();
							}
						});
					} else if (!cdnSwitched) {
						KTVLog.e(TAG, "retry cdnSwitch");
						requestCdnSwitch(connectFailed);
					} else {
						KTVLog.e(TAG, "retry all failed");
						stopRecordingAndResetState();
						showPublishError(connectFailed ? "连接失败" : "连接超时",
							"您的网络太差,请重新开播(60秒内重新开播会保留热门位置)", false);
					}
				}
			});
		}

		/**
		 * A start failure is reported as an audio-recording permission problem, and the session is
		 * ended on the server.
		 */
		@Override
		public void onStartRecordingException(StartRecordingException e) {
			setPublishingState(false);
			KTVLog.e(TAG, "setPublishingState onStartRecordingException" + e.getMessage());
			if (!isActivityInvalid()) {
				AnalyticsHelper.onEvent(activity, "直播失败权限问题");
				showPublishError("录音权限问题", "录制失败，请检查录音权限", true);
			}
		}

		@Override
		public void onConnectRTMPServerFailed() {
			// The failure is reported first, and then the retry ladder runs with connectFailed
			// true.
			setPublishingState(false);
			KTVLog.e(TAG, "onConnectRTMPServerFailed  setPublishingState");
			KTVLog.e(TAG, "onConnectRTMPServerFailed");
			reportPublishError();
			checkRetryPolicy(true);

		}

		@Override
		public void onConnectRTMPServerSuccessed() {
			KTVLog.v(TAG, "onConnectRTMPServerSuccessed");
			setPublishingState(true);
			// A successful connect restarts the readyMyLive retry budget.
			publishRetryCount = 0;
		}

		/**
		 * Ignored when not publishing. Code 110 destroys the EGL context and ends with a terminal
		 * dialog. Any other code marks publishing stopped, reports the timeout, increments the
		 * config's retry counter and runs the retry ladder as a timeout.
		 */
		@Override
		public void onPublishTimeOut(int code) {
			KTVLog.e(TAG, "setPublishingState onPublishTimeOut:" + code);
			if (!isPublishing()) {
				KTVLog.e(TAG, " not in publish state return");
				return;
			}
			if (code == 110) {
				previewScheduler.destroyEGLContext();
				stopRecordingAndResetState();
				showPublishError("直播异常", "直播异常啦,请重新开播(60秒内重新开播会保留热门位置)", false);
			} else {
				handler.sendEmptyMessage(PUBLISH_MSG_UI_CHANGE);
				setPublishingState(false);
				reportPublishTimeout();
				// Increments the counter on the PublishConfig singleton; prepareStudio resets it
				// to 0.
				buildPublishConfig().publishRetryCount = buildPublishConfig().publishRetryCount + 1;
				checkRetryPolicy(false);
			}
		}

		/**
		 * Marks the preview as paused and cancels a pending resume check, so a stop in progress is
		 * not followed by an automatic restart.
		 */
		@Override
		public void beginStop() {
			KTVLog.d(TAG, "beginStop========");
			previewPaused = true;
			handler.removeMessages(PUBLISH_MSG_RESUME_CHECK);
		}

		/**
		 * Updates both live-state holders and calls onBeautyChanged again, so filters are applied
		 * when rendering restarts.
		 */
		@Override
		public void stoppedSuccess() {
			KTVLog.d(TAG, "stoppedSuccess");
			LiveStateChecker.onPublishStopped();
			LiveStateManager.setStateStopped();
			previewPaused = false;
			if (callback != null) {
				callback.onBeautyChanged();
			}
		}

		/**
		 * Quality 0, 1 and 2 map to 520000 bps at 24 fps, 390000 at 20 and 300000 at 15, and level
		 * 2 also shows a toast. Quality -1 reports and runs the retry ladder. Other values keep
		 * 520000 at 24. For the log, 390000/1024 is 380.
		 */
		@Override
		public void adaptiveVideoQuality(int fpsQuality) {
			int maxBitrate = 520000;
			int fps = 24;
			boolean reportTimeout = false;
			boolean showMsg = false;
			switch (fpsQuality) {
				case 0://高
					maxBitrate = 520000;
					fps = 24;
					break;
				case 1://中
					maxBitrate = 390000;
					fps = 20;
					break;
				case 2://低
					maxBitrate = 300000;
					fps = 15;
					showMsg = true;
					break;
				case -1:
					reportTimeout = true;
					break;
			}
			if (reportTimeout) {
				reportAdaptiveBitrate();
				checkRetryPolicy(false);
			} else {
				KTVLog.d(TAG, "由于当前网络环境较差，已切换至流畅模式。如需使用高清模式，请改善所处网络环境后重新开播！[" + (maxBitrate / 1024) + "Kbps, " + fps + "]");
				if (showMsg && activity != null) {
					ToastUtils.showLongResource(R.string.el_video_quality_low);
				}
				if (previewScheduler != null) {
					previewScheduler.adaptiveVideoQuality(maxBitrate, maxBitrate, fps);
				}
			}
		}

		/**
		 * A negative video level is handled as a timeout with code -1. Otherwise both levels are
		 * scaled by 1024 before reaching the scheduler: 500 becomes 512000.
		 */
		@Override
		public void hotAdaptiveVideoQuality(int videoLevel, int audioLevel, int type) {
			KTVLog.commonLog("PublishStudio", String.format("hotAdaptiveVideoQuality: maxBitrate:%d, fps:%d", videoLevel, type));
			if (videoLevel < 0) {
				onPublishTimeOut(-1);
				return;
			}
			if (previewScheduler != null) {
				previewScheduler.hotConfigQuality(videoLevel * 1024, audioLevel * 1024, type);
			}
		}

		@Override
		public void statisticsCallback(long duration,
									   int uploadAvgKbps,
									   int downloadAvgKbps,
									   float videoPixelRatio,
									   float avgRTT,
									   float uplossRate,
									   String socketSendQueue) {
			reportCdnStatistics(duration, uploadAvgKbps, downloadAvgKbps, videoPixelRatio, avgRTT, uplossRate, socketSendQueue);
		}

		/**
		 * Runs readyMyLive only for the first frame after arming, but marks the state active and
		 * runs onStreamStarted on every call.
		 */
		@Override
		public void sendFirstFrameSuccessCallback() {
			KTVLog.d(TAG, "sendFirstFrameSuccessCallback");
			if (firstFrameReportPending) {
				firstFrameReportPending = false;
				reportLiveStarted();
			}
			LiveStateChecker.onPublishStarted();
			LiveStateManager.setStateActive();
			onStreamStarted();
		}

		@Override
		public void statisticsBitrateCallback(int uploadAvgKbps, int downloadAvgKbps) {
			reportBitrate(uploadAvgKbps, downloadAvgKbps);
		}

	}

	/**
	 * 恢复推流
	 */
	public void onResumeFromPause() {
		KTVLog.v(TAG, "onResumeFromPause");
		handler.removeMessages(PUBLISH_MSG_RESUME_CHECK);
		handler.sendEmptyMessageDelayed(PUBLISH_MSG_RESUME_CHECK, 1000);
	}

	protected void restartPublish() {
		KTVLog.d(TAG, "surfaceValidRestartPublish ================");
		startPublish();
	}

	public void updateSei(String sei) {
		if (previewScheduler != null) {
			previewScheduler.updateSei(sei);
		}
	}

	/**
	 * Status 0 tells the UI that publishing is paused. Any other status dismisses the dialog, sets
	 * restartPending and, unless publishing is blocked, schedules the delayed restart.
	 */
	public void checkSessionStatus() {
		Observable<RetrofitResponse<Integer>> observable = ApiFactory.getInstance().getRoomApi().getSessionStatus(getSessionId())
			.compose(ApiTransformers.bindActivity(activity));
		ResultObserver<Integer> mResultObserver = new ResultObserver<Integer>() {
			@Override
			public void onSuccess(Integer status) {
				if (status == 0) {
					dispatchUiPublishState(true);
				} else {
					KTVLog.v(TAG, "onResume getSessionStatus");
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
					restartPending = true;
					if (!LiveStateChecker.isPublishBlocked()) {
						onResumeFromPause();
					}

				}
			}
		};
		mResultObserver.enableErrorToast();
		observable.subscribe(mResultObserver);
	}

	public void dispatchAccompanyAction(int actionType) {
		switch (actionType) {
			case AccompanyState.IS_START:
				startAccompanyTask();
				break;
			case AccompanyState.IS_PAUSE:
				pauseAccompanyTask();
				break;
			case AccompanyState.IS_RESUME:
				resumeAccompanyTask();
				break;
			case AccompanyState.IS_STOP:
				stopAccompanyTask();
				break;

			default:
				break;
		}

	}

	/**
	 * Builds a JSON report with the start time in seconds, both bitrates, the measured fps, the OS
	 * release, the app version and the device brand plus model. Any exception while building it is
	 * printed and the upload is skipped.
	 */
	protected void reportBitrate(int bitrate, int compressBitrate) {
		long fps = calculateFps();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("starttime", System.currentTimeMillis() / 1000);
			jsonObject.put("uploadbitrate", bitrate);
			jsonObject.put("compressbitrate", compressBitrate);
			jsonObject.put("cpudata", 0);
			jsonObject.put("fpsdata", fps);
			jsonObject.put("isodata", "0");
			jsonObject.put("sysversion", Build.VERSION.RELEASE);
			jsonObject.put("appversion","android" + AppUtil.getVersionName());
			jsonObject.put("device", Build.BRAND + Build.MODEL);
			final String param = jsonObject.toString();

			ApiFactory.getInstance()
				.getStatsUploadApi()
				.uploadBitrateData(param, getSessionId(),getAutoBalanceBitRate(),
					"bitratemonitor",
					LiveBaseActivity.secondaryParam)
				.subscribeOn(IoSchedulers.io())
				.observeOn(IoSchedulers.io())
				.subscribe(new ResultObserver<String>() {
					@Override
					public void onSuccess(String stringWebResponse) {
					}
				});

		} catch (Exception e) {

			e.printStackTrace();
		}


	}

	/**
	 * The session's push configs take precedence. The server config value is used only when the
	 * session or its push configs are missing.
	 */
	protected int getAutoBalanceBitRate(){
		int enableAutoBalanceBitRate = 0;
		if (getSessionInfo() != null )
		{
			CommonPushConfigs commonPushConfigs = getSessionInfo().getCommonpushConfigs();
			if (null != commonPushConfigs)
			{
				enableAutoBalanceBitRate = commonPushConfigs.getEnableAutoBalanceBitRate();
				return enableAutoBalanceBitRate;
			}
		}
		return ServerConfigManager.getInstance().getServerConfig().getEnableAutoBalanceBitRate();
	}

	/**
	 * First-time setup is guarded by audioCaptureSource, which must exist before onPreviewHook
	 * attaches its listener. releaseStudio nulls it, so the next call sets everything up again.
	 * The retry counter on the shared config is reset on every call.
	 */
	public void prepareStudio() {
		if (this.audioCaptureSource == null) {
			audioCaptureSource = new AudioCaptureSource();
			onPreviewHook();
			startPreview();
			fetchNgbNode();
			reconnectRetries = 1;
		}
		buildPublishConfig().publishRetryCount = 0;
		if (previewScheduler != null) {
			previewScheduler.updatePublishConfig();
		}
	}

	/**
	 * Exits quietly when publishing is blocked. It reports and returns early when the rtmp, the
	 * recording studio or the url is missing.
	 */
	public void startPublish() {
		if (LiveStateChecker.isPublishBlocked())
		{
			return;
		}
		buildPublishConfig();
		Rtmp rtmp = getRtmp();
		if (rtmp == null) {
			reportPushParamError(0);
			KTVLog.v(TAG, " rtmp == null");
			return;
		}
		if (recordingStudio == null) {
			reportPushParamError(1);
			KTVLog.v(TAG, "mRecordingStudio == null");
			return;
		}
		if (StringUtils.isBlank(rtmp.getPublishUrl())) {
			reportPushParamError(2);
			KTVLog.v(TAG, "rtmp.getPublishUrl() == null");
			return;
		}
		// The effect and AudioInfo are rebuilt on every start from the current style, volumes and
		// pitch. Later effect changes modify these same objects.
		int sampleRate = recordingStudio.getRecordSampleRate();
		try {
			audioEffect = AudioEffectParamController.getInstance().extractParam(audioEffectStyle, AudioEffectEQEnum.STANDARD);
			audioInfo = new AudioInfo(1, sampleRate, 36000000, 36000000,
				1.0f, 1.0f, pitchRatio, "", pitchShift);
			audioEffect.setAudioInfo(audioInfo);
			audioEffect.setAccompanyVolume(this.accompanyVolume);
			audioEffect.setAudioVolume(this.audioVolume);
			recordingStudio.initRecordingResource(previewScheduler, audioEffect);
		} catch (RecordingStudioException e) {
			ToastUtils.showLong("推流初始化失败_" + e.getMessage() + ",尝试重新进入直播页面");
			KTVLog.v(TAG, "init exception : " + e.getMessage());
			return;
		}
		KTVLog.v(TAG, " begin publish to url:" + rtmp.getPublishUrl());
		boolean enableEarMonitor = PrefsUtils.getBoolean("ear_monitor", false);
		initSideTone(enableEarMonitor);
		// Every publish carries a random UUID, so each encoded string differs. If encoding throws,
		// paramEncode keeps whatever the singleton held before.
		JsonObject params = new JsonObject();
		params.addProperty("anchorId", String.valueOf(getSessionInfo().getAnchorid()));
		params.addProperty("sessionId", String.valueOf(getSessionInfo().getSessionid()));
		params.addProperty("width", String.valueOf(buildPublishConfig().videoWidth));
		params.addProperty("height", String.valueOf(buildPublishConfig().videoHeight));
		params.addProperty("random", UUID.randomUUID().toString());
		try {
			String toEncode = DesEncode.encodePublishInfo(getSessionInfo().getAnchorid(), getSessionId(), params.toString().getBytes());
			buildPublishConfig().paramEncode = toEncode;
			KTVLog.d(TAG, "paramsStr:" + toEncode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With custom dimensions the output path is empty; otherwise the stream goes to the RTMP
		// url.
		if (customWidth != 0) {
			buildPublishConfig().outputPath = "";
		} else {
			buildPublishConfig().outputPath = rtmp.getPublishUrl();
		}
		previewScheduler.updatePublishConfig();
		previewScheduler.updateSei("");
		// Shares the studio's lock with stopRecordingAndResetState, so a start and a stop cannot
		// interleave.
		synchronized (this) {
			recordingStudio.startVideoRecording(buildPublishConfig());
		}
	}

	public void stopPreview2() {
		if (previewScheduler != null) {
			removePreviewView();
			previewScheduler.stop();
		}
	}

	/**
	 * Sends a pause with the next sequence number and pauses the socket connection before stopping
	 * recording.
	 */
	public void endPublish() {
		LiveSocketManager.getInstance().sendPause(sessionSeq.incrementAndGet());
		LiveSocketManager.getInstance().pauseConnection();
		stopRecordingAndResetState();
	}

	public synchronized void stopRecordingAndResetState() {
		if (recordingStudio != null) {
			recordingStudio.stopRecording();
		}
		setPublishingState(false);
	}

	/**
	 * The index must be valid for AudioEffectStyles, or an ArrayIndexOutOfBoundsException is
	 * thrown. Only a real change builds a new effect, which reuses the AudioInfo from the last
	 * startPublish. For AUTO_TUNE during playback the melp path falls back to the default.
	 */
	public void setAudioEffectStyle(int styleIndex) {
		AudioEffectStyleEnum style = AudioEffectStyles.audioEffectStyles[styleIndex];
		if (changeAudioStyle(style)) {
			audioEffect = AudioEffectParamController.getInstance().extractParam(style, AudioEffectEQEnum.STANDARD);
			if (style == AudioEffectStyleEnum.AUTO_TUNE && isAccompanyActive()) {
				if (currentSong != null) {
					String melpPath = currentSong.getLocalMelpFilePath();
					if (!FileUtils.isPathExists(melpPath)) {
						melpPath = currentSong.getDefaultMelpPath();
					}
					audioInfo.setMelFilePath(melpPath);
				}
			}
			audioEffect.setAudioInfo(audioInfo);
			audioEffect.setAudioVolume(audioVolume);
			if (karaokeHelper != null) {
				karaokeHelper.setMicVolume((int) (earphoneVolume * 100));
			}
			PrefsUtils.putIntDirect("live_publish_audio_effect", style.getId());
			recordingStudio.setAudioEffect(audioEffect);
		}
	}

	public void switchCamera() {
		// Any facing other than 1 becomes 1, and 1 becomes 0.
		int newFacingId = scheduleMode == 1 ? 0 : 1;
		scheduleMode = newFacingId;
		buildPublishConfig().cameraFacingId = scheduleMode;
		previewScheduler.updatePublishConfig();
		previewScheduler.switchCameraFacing();
	}

	public void toggleFrontCameraMirror() {
		if (previewScheduler != null) {
			previewScheduler.switchFrontCameraMirror();
		}
	}

	public boolean isOutputMirror() {
		return previewScheduler != null ? previewScheduler.isOutputMirror() : false;
	}

	public boolean hasAccompanyStarted() {
		return isAccompanyStarted();
	}

	/**
	 * With an external karaoke model the platform recorder is used and ear monitoring is forced on
	 * in preferences. Otherwise native OpenSL is used with in-app headset monitoring. The stored
	 * style and volumes are then loaded.
	 */
	@Override
	protected void onPreviewHook() {
		KTVLog.v(TAG, " initStudio");
		super.onPreviewHook();
		boolean hasExternalKaraokeModal = hasExternalKaraokeModel();

		audioCaptureSource.setAudioLevelListener(new AudioCaptureSource.AudioLevelListener() {
			@Override
			public void onLevel(int lev) {
				if (null != songEventListener) {
					songEventListener.onAudioLevel(lev);
				}
			}
		});
		recordingStudio = new CommonVideoRecordingStudio(
			hasExternalKaraokeModal ? RecordingImplType.ANDROID_PLATFORM : RecordingImplType.NATIVE_OPENSL,
			audioCaptureSource, onCompletionListener, getStudioStateCallback());
		earphoneVolume = PrefsUtils.getFloat("live_pubish_video_ear_volume", 0.5f);
		if (!hasExternalKaraokeModal) {
			recordingStudio.headset(true);
			recordingStudio.setEarphoneVolume(earphoneVolume);
		} else {
			PrefsUtils.putBooleanDirect("ear_monitor", true);
		}
		audioEffectStyle = AudioEffectStyleEnum.getEnum(PrefsUtils.getInt("live_publish_audio_effect", 0));
		audioVolume = PrefsUtils.getFloat("live_pubish_video_audio_volume", 0.5f);
		accompanyVolume = PrefsUtils.getFloat("live_pubish_video_accompany_volume", 0.5f);
	}

	/**
	 * Marks NGB as active before rewriting the url, so later reports use the WS_NGB tag.
	 */
	protected synchronized void switchToNgbUrl() {
		ngbActive = true;
		rewritePublishUrlForNgb(getNgbUrl());
	}

	public boolean isNgbActive() {
		return ngbActive;
	}

	/**
	 * Requires a fetched NGB url, an rtmp and its NGB flag equal to 1.
	 */
	protected boolean isNgbRequired() {
		return StringUtils.isNotBlank(getNgbUrl()) && getRtmp() != null && getRtmp().getIsNeedNGB() == 1;
	}

	/**
	 * Stores the returned NGB url for later retries. Blank results and errors are recorded only as
	 * analytics events.
	 */
	void fetchNgbNode() {
		ApiFactory.getInstance().getChannelApi().getChannel(2).compose(ApiTransformers.bindActivity(activity))
			.subscribe(new ConsumerCallback<String>() {
				@Override
				public void onValue(String ngbUrl) {
					PublishStudio.this.ngbUrl = ngbUrl;
					if (StringUtils.isBlank(ngbUrl)) {
						AnalyticsHelper.onEvent(activity, "网宿推流节点", "error_nullURL");
					} else {
						AnalyticsHelper.onEvent(activity, "网宿推流节点", "succ");
					}
				}
			}, throwable -> {
				if (throwable != null) {
					AnalyticsHelper.onEvent(activity, "网宿推流节点", "error_" + throwable);
				}
			});
	}

	/**
	 * Audio-only path: loads the bundled placeholder image into the config, so the next
	 * buildPublishConfig marks the publish as audio-only. It then creates the preview scheduler on
	 * the main looper.
	 */
	@Override
	public void onSchedulerSkipped() {
		audioOnlyBitmap = null;
		try (InputStream in = previewView.getContext().getAssets().open("el_audiolive_video_stream.png")) {
			audioOnlyBitmap = BitmapFactory.decodeStream(in);
			buildPublishConfig().audioSmallBm = audioOnlyBitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}

		Handler handler = new Handler(Looper.getMainLooper());
		previewScheduler = new TortavioRecordingPreviewScheduler(previewView, handler, new TortavioRecordingPreviewScheduler.PreviewSchedulerCallback() {

			@Override
			public void canRender() {

			}

			@Override
			public void stoppedSuccess() {
				KTVLog.d(TAG, "TortavioRecordingPreviewScheduler stop success");
			}
		});
	}

	/**
	 * Once rendering is possible, the filter and beauty settings are applied again.
	 */
	@Override
	public void onCanRender() {
		super.onCanRender();
		PreviewCallback previewCallback = callback;
		if (previewCallback != null) {
			previewCallback.onFilterChanged();
			previewCallback.onBeautyChanged();
		}
	}

	/**
	 * 有对应权限时打开预览界面
	 */
	@Override
	public void createPreviewView() {
		// Video mode needs the CAMERA permission and audio mode needs RECORD_AUDIO. A value of 0
		// equals PackageManager.PERMISSION_GRANTED.
		if (schedulerEnabled && ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == 0
			|| !schedulerEnabled && ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") == 0) {
			KTVLog.v(TAG, " showPreivewView()");
			showPreviewDelayed(0L);
		}
	}

	/**
	 * Requires session info to be set; there is no null check here.
	 */
	public int getAnchorId() {
		return getSessionInfo().getAnchorid();
	}

	public AudioBgItem getAudioBgItem() {
		return audioBgItem;
	}

	public void setUiCallback(PublishUiCallback uiCallback) {
		this.uiCallbackRef = new WeakReference<>(uiCallback);
	}

	public interface PublishUiCallback {
		void onUiStateChanged();

		void onUiPublishPauseChanged(boolean paused);

		void onLiveReported();
	}

	public boolean isVideoMode() {
		return schedulerEnabled;
	}

	/**
	 * Leaves the upload path, arms the first-frame report for the next publish, and stops
	 * recording.
	 */
	public void pausePublish() {
		setAgoraPublishing(false);
		setFirstFrameReportPending(true);
		stopRecordingAndResetState();
	}

	public void restartPreviewAt(int delay) {
		removePreviewView();
		showPreviewDelayed(delay);
	}

	/**
	 * 尝试释放预览界面
	 */

	public void releaseStudio() {
		// Clears views, stops the scheduler, drops the capture source so that prepareStudio
		// rebuilds it, cancels all handler messages and closes side tone.
		if (previewParent != null) {
			previewParent.removeAllViews();
		}
		if (previewScheduler != null) {
			previewScheduler.stop();
		}
		if (audioCaptureSource != null) {
			audioCaptureSource.removeCallbacksAndMessages(null);
			audioCaptureSource = null;
		}

		handler.removeCallbacksAndMessages(null);
		closeSideTone();
	}

	public void setFaceDetectConfig(String configFile) {
		// Does nothing without filter parameters. Beauty effects are reapplied before the preview
		// filter is switched.
		if (videoFilterParam != null) {
			videoFilterParam.setFaceDetectConfigFile(configFile);
			applyBeautyEffects();
			if (previewScheduler != null) {
				previewScheduler.switchPreviewFilter(activity.getAssets(), videoFilterParam, false);
			}
		}
	}

	/**
	 * With an external karaoke model, side tone goes through the helper at the stored earphone
	 * volume. Otherwise in-app monitoring is enabled only when a wired headset is connected and
	 * monitoring is requested.
	 */
	public void initSideTone( boolean open ) {
		if (hasExternalKaraokeModel()) {
			karaokeHelper = KaraokeHelperFactory.create(AppUtils2.getAppContext().getApplicationContext());
			if (karaokeHelper != null) {
				if (open){
				  karaokeHelper.openSideTone(open, 0, EchoEnum.NONE.getValue());
				  karaokeHelper.setMicVolume( (int) (getEarphoneVolume() * 100));

				}else {
				  karaokeHelper.closeSideTone();
				}
			} else {
				KTVLog.v(TAG, "openSideTone is null");
			}
		} else {
			boolean lock = (isWiredHeadsetOn2() && open);
			applyHeadsetMode(lock);
		}
	}
	/**
	 * Releases the helper so that initSideTone creates a new one next time.
	 */
	public void closeSideTone( ) {
		if (karaokeHelper != null) {
			karaokeHelper.closeSideTone();
			karaokeHelper = null;
		} else {
			KTVLog.v("kal", "closeSideTone is null.");
		}
	}

}
