/*
 * Base for an Agora live session that creates the RTC engine, joins a channel through a subclass's
 * joinChannel, and pushes camera frames as external video while showing remote users in
 * TextureViews. startChannel stores the callback, creates the engine with rtcEventHandler
 * attached, and then joins, in that order. Engine events are logged, and most are posted to the
 * main thread for RtcCallback. RTMP state changes drive the startPending and needRestartRtmp flags
 * and onStreamRestart. releaseEngine and destroyEngine detach the handler, leave the channel, stop
 * the renderer and clear views; destroyEngine also destroys the engine.
 */
package com.obtara.easylive.live.publish.agora;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.ViewGroup;

import com.tortavio.R;
import com.tortavio.framework.logan.KibanaReport;
import com.obtara.easylive.live.agora.helper.AgoraCameraRenderer;
import com.obtara.easylive.live.request.LiveStateManager;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.mc.ChannelInfo;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.utils.IoHelper;

import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.AgoraVideoFrame;
import io.agora.rtc2.video.VideoCanvas;

import javax.microedition.khronos.egl.EGLContext;

public abstract class AgoraLiveBase {

	/**
	 * Callbacks a host registers through startChannel; rtcEventHandler posts every engine-driven
	 * call to the main thread and skips it while no callback is set.
	 */
	public interface RtcCallback {
		void onError(int err);

		void onJoinSuccess();

		void onRemoteVideoStart(int uid);

		void onRemoteVideoStop(int uid);

		void onAudioVolume(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);

		void onStreamMessage2(int uid, int streamId, byte[] data);

		void onUserJoined2(int uid);

		void onRemoteUserRemoved(int uid);
	}

	public static final String TAG = "b";
	protected Context context;
	protected String channelName;
	protected String channelKey;
	protected RtcEngine rtcEngine;
	protected int streamId;
	protected int agoraUid;
	protected int remoteUid = -1;
	protected AgoraCameraRenderer renderer;
	protected ViewGroup localContainer;
	protected ViewGroup remoteContainer;
	protected RtcCallback callback;
	/**
	 * Volatile because engine events and the GL frame thread read these flags outside the main
	 * thread; engineReady is only read and cleared in this class.
	 */
	protected volatile boolean engineReady = false;
	protected volatile boolean needRestartRtmp;
	/**
	 * Starts true so the first takeStartFlag succeeds; after that, only an RTMP state 0 with
	 * errCode 0 re-arms it.
	 */
	protected volatile boolean startPending = true;

	protected boolean pushEnabled = true;
	protected int frameWidth;
	protected int frameHeight;
	protected TextureView remoteView;
	/**
	 * Read column-major as OpenGL does, this maps texture x to 1 - x (x = 0.25 becomes 0.75), a
	 * horizontal mirror; identityMatrix below leaves coordinates unchanged.
	 */
	protected final float[] flippedMatrix = { -1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 1, 0, 0, 1 };
	protected final float[] identityMatrix = new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };

	public abstract float[] getTransformMatrix();
	
	public int getRenderMode() {
		return 1;
	}

	/**
	 * 初始化
	 */
	public AgoraLiveBase(Context context, ViewGroup local, ViewGroup remote, String channelKey, String channeName) {
		this.context = context;
		this.localContainer = local;
		this.remoteContainer = remote;
		// Seeds the uid from the signed-in user; onJoinChannelSuccess overwrites it with the uid
		// the engine actually assigns.
		agoraUid = CurrentUser.getSelfUserInfo().getUserId();
		this.channelName = channeName;
		this.channelKey = channelKey;
	}
	
	public void onAudioToggled(boolean audioOn) {
		
	}

	/**
	 * Gates pushExternalVideoFrame together with pushEnabled; leaveChannel sets it false and
	 * setPublishing turns it back on.
	 */
	protected boolean publishing = true;

	public void onStreamRestart() {

	}

	public void bindRemoteView(TextureView view, int uid) {
		remoteView = view;
		// Needs createEngine to have run first, because rtcEngine is dereferenced without a null
		// check.
		rtcEngine.setupRemoteVideo(new VideoCanvas(view, getRenderMode(), uid));
	}

	/**
	 * One-shot latch: the first caller gets true and clears startPending, and later callers get
	 * false until the RTMP callback re-arms it.
	 */
	public boolean takeStartFlag() {
		if (!startPending) {
			return false;
		}

		startPending = false;
		return true;
	}

	public void resetRemoteUid() {
		remoteUid = -1;
	}

	public boolean isEngineReady() {
		return engineReady;
	}

	/**
	 * 加入channel
	 */
	public abstract void joinChannel();

	/**
	 * Registered with the engine in createEngine and removed in releaseEngine, so no events arrive
	 * after release.
	 */
	private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {

		@Override
		public void onError(final int err) {
			super.onError(err);
			KTVLog.d(TAG, "onError err:" + err);
			KibanaReport.report(TAG + ":base" + ":onError" + ":errCode="  + err);
			IoHelper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (callback == null) {
						return;
					}
					callback.onError(err);
				}
			});
		}

		@Override
		public void onConnectionStateChanged(int state, int reason) {
			super.onConnectionStateChanged(state, reason);
			KTVLog.d(TAG, "onConnectionStateChanged  state:" + state + "  reason:" + reason);
		}

		@Override
		public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
			super.onJoinChannelSuccess(channel, uid, elapsed);
			KTVLog.d(TAG, "onJoinChannelSuccess uid:" + uid);
			// Written on the engine's callback thread, before the main-thread post, so
			// reportJoinInfo and leaveChannel report the assigned uid.
			agoraUid = uid;
			IoHelper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (callback == null) {
						return;
					}
					callback.onJoinSuccess();
				}
			});
		}

		@Override
		public void onRtmpStreamingStateChanged(final String url, int state, final int errCode) {
			super.onRtmpStreamingStateChanged(url, state, errCode);
			KTVLog.d(TAG, "onRtmpStreamingStateChanged  state:" + state);

			if (rtcEngine == null) {
				return;
			}

			// State 0 with a nonzero errCode stops the stream. With errCode 0 it re-arms
			// startPending and calls onStreamRestart if an earlier failure set needRestartRtmp.
			// State 4, or errCode 3, 4, 5 or 14, stops the stream and sets that flag. errCode 9
			// restarts at once. needRestartRtmp is not cleared here, so each later clean state 0
			// restarts again.
			if (state == 0) {
				if (errCode != 0) {
					rtcEngine.stopRtmpStream(url);
				} else {
					startPending = true;
					if (needRestartRtmp) {
						onStreamRestart();
					}
				}
			} else if (state == 4
					|| errCode == 5
					|| errCode == 4
					|| errCode == 3
					|| errCode == 14) {
				rtcEngine.stopRtmpStream(url);
				needRestartRtmp = true;
			} else if (errCode == 9) {
				onStreamRestart();
			}

		}

		@Override
		public void onStreamMessage(final int uid, final int streamId, final byte[] data) {
			super.onStreamMessage(uid, streamId, data);
			IoHelper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (callback == null) {
						return;
					}
					callback.onStreamMessage2(uid, streamId, data);
				}
			});

		}

		@Override
		public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
			super.onStreamMessageError(uid, streamId, error, missed, cached);
			Log.i("clm_gg", "error = " + error + ";" + " missed" + missed + ";" + " cached = " + cached);
		}

		@Override
		public void onUserJoined(final int uid, int elapsed) {
			KTVLog.d(TAG, "onUserJoined uid:" + uid);
			super.onUserJoined(uid, elapsed);
			IoHelper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (callback == null) {
						return;
					}
					callback.onUserJoined2(uid);
				}
			});
		}

		@Override
		public void onUserOffline(final int uid, int reason) {
			KTVLog.d(TAG, "onUserOffline uid:" + uid);
			// Cleared at once on the callback thread so the next setupRemoteViewInContainer builds
			// a fresh view even for the same uid; the view removal itself must run on the main
			// thread.
			remoteUid = -1;

			IoHelper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					removeRemoteView(uid);
				}
			});
		}

		@Override
		public void onAudioMixingStateChanged(int state, int errCode) {
			super.onAudioMixingStateChanged(state, errCode);
			KTVLog.d(TAG, "onAudioMixingStateChanged  state:" + state + "  errorCode:" + errCode);
		}

		@Override
		public void onAudioVolumeIndication(final AudioVolumeInfo[] speakers, final int totalVolume) {
			super.onAudioVolumeIndication(speakers, totalVolume);
			IoHelper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (callback == null) {
						return;
					}
					callback.onAudioVolume(speakers, totalVolume);
				}
			});
		}

		@Override
		public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
			super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
			KTVLog.d(TAG, "onRemoteAudioStateChanged:" + uid + "  state:" + state + "  reason:" + reason + "  elapsed:" + elapsed);
		}

		@Override
		public void onRemoteVideoStateChanged(final int uid, final int state, int reason, int elapsed) {
			super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
			KTVLog.d(TAG, "onRemoteVideoStateChanged uid:" + uid + " state:" + state + "  reason:" + reason);
			IoHelper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (callback == null)
						return;
					// Only states 1 and 0 reach the callback; every other remote video state is
					// logged and dropped.
					if (state == 1) {
						callback.onRemoteVideoStart(uid);
					} else if (state == 0) {
						callback.onRemoteVideoStop(uid);
					}
				}
			});
		}

		@Override
		public void onLocalVideoStateChanged(Constants.VideoSourceType source, int localVideoState, int error) {
			super.onLocalVideoStateChanged(source, localVideoState, error);
			KTVLog.d(TAG, "onLocalVideoStateChanged  localVideoState:" + localVideoState + "  error:" + error);
		}

		@Override
		public void onLeaveChannel(RtcStats stats) {
			super.onLeaveChannel(stats);
			KTVLog.d(TAG, "onLeaveChannel:" + stats);

		}
	};


	/**
	 * 启动channel
	 */
	public void startChannel(RtcCallback callback, boolean enableAV) {
		KTVLog.d(TAG, "initAgoraEngineAndJoinChannel");
		this.callback = callback;
		// createEngine must come before joinChannel, because the subclass join uses rtcEngine.
		createEngine(enableAV);
		joinChannel();
	}

	public void createEngine(boolean enableAV) {

		try {
			// Any SDK creation failure is rethrown unchecked and crashes the caller, so later code
			// can assume a non-null engine after this returns.
			rtcEngine = RtcEngine.create(context.getApplicationContext(), context.getString(R.string.el_agora_app_id), rtcEventHandler);
		} catch (Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
			throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
		}
		rtcEngine.setChannelProfile(io.agora.rtc2.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
		if (enableAV) {
			// audioVolumeInterval and audioVolumeSmooth are declared lower in the class but set by
			// field initializers during construction, so the engine gets 1000 and 3 here.
			rtcEngine.enableAudioVolumeIndication(audioVolumeInterval, audioVolumeSmooth, false);
		}
		rtcEngine.setParameters("{\"che.video.android_codec_parameter_exynos\":true}");
		KTVLog.d("声网RtcEngine", "私有参数： {\"che.video.android_codec_parameter_exynos\":true}");
	}
	
	public boolean isAgoraEnabled() {
		return LiveStateManager.isStateActive();
	}

	public void reportJoinInfo() {
		KibanaReport.report(TAG + ":base" + ":joinChannelInfo" + ":channelKey:"  + maskedChannelKey() + "channelName:" + channelName + "agoraId:" + agoraUid);
	}

	public void leaveChannel() {
		KTVLog.d(TAG, "leaveChannel");
		KibanaReport.report(TAG + ":base" + ":leaveChannelInfo" + ":channelKey:"  + maskedChannelKey() + "channelName:" + channelName + "agoraId:" + agoraUid);
		publishing = false;
		// Throws if no engine exists; releaseEngine calls this only after its own null check.
		rtcEngine.leaveChannel();
	}

	// the channel key is an access token and must not end up in reports
	private String maskedChannelKey() {
		// Only an empty or null key is logged as-is (null prints as "null"); any real key is
		// replaced by "***".
		return TextUtils.isEmpty(channelKey) ? String.valueOf(channelKey) : "***";
	}

	public void enableAudio(boolean enable) {
		if (rtcEngine != null) {
			if (enable) {
				rtcEngine.enableAudio();
			} else {
				rtcEngine.disableAudio();
			}
		}
	}

	public void muteLocalAudio(boolean mute) {
		if (rtcEngine != null) {
			rtcEngine.muteLocalAudioStream(mute);
		}
	}

	public void destroyEngine() {

		// releaseEngine returns false when no engine exists, which skips the static
		// RtcEngine.destroy and keeps this safe to call twice.
		if (!releaseEngine()) {
			return;
		}

		RtcEngine.destroy();

		rtcEngine = null;
		streamId = -1;
	}

	public void removeRemoteView(int uid) {
		if (remoteContainer != null) {
			remoteContainer.removeAllViews();
		}
		if (callback != null) {
			callback.onRemoteUserRemoved(uid);
		}
	}

	public boolean releaseEngine() {
		KTVLog.d(TAG, "rtcEngine onDestroy");
		// Runs before the null check, so the shared live state is stopped and isAgoraEnabled reads
		// false even when no engine was created.
		LiveStateManager.setStateStopped();
		remoteUid = -1;
		engineReady = false;

		if (rtcEngine == null) {
			return false;
		}

		// The handler is detached before leaving, so leave-related events never reach the callback
		// after release begins.
		rtcEngine.removeHandler(rtcEventHandler);
		leaveChannel();
		if (renderer != null) {
			renderer.stopRenderer();
			renderer = null;
		}
		if (remoteContainer != null) {
			remoteContainer.removeAllViews();
		}

		remoteView = null;
		return true;
	}

	/**
	 * 清除远程渲染view
	 */
	public void clearRemoteViews() {
		if (remoteContainer != null) {
			remoteContainer.removeAllViews();
		}
	}

	/**
	 * 发送agora 消息
	 */
	public void sendStreamMessage(String data) {
		// Silently drops the message when the engine is gone, streamId is negative (destroyEngine
		// sets it to -1) or the text is empty.
		if (rtcEngine == null || streamId < 0 || TextUtils.isEmpty(data)) {
			return;
		}

		rtcEngine.sendStreamMessage(streamId, data.getBytes());
	}
	public void setPublishing(boolean publishing) {
		KTVLog.d(TAG, "setPublishing " + publishing);
		this.publishing = publishing;
	}

	/**
	 * 设置抽离的信息
	 */
	private int audioVolumeInterval = 1000;
	private int audioVolumeSmooth = 3;
	protected int defaultQuality = 80;
	protected int defaultThreshold = 100;
	protected int defaultVolumeLevel = 65;
	public int transcodingFps;
	public int transcodingRate;
	public int transcodingWidth;
	public int transcodingHeight;


	public void applyChannelInfo(ChannelInfo channelInfo) {
		// Replaces the key and name given to the constructor, so later join and leave reports use
		// these values.
		channelKey = channelInfo.channelkey;
		channelName = channelInfo.channelname;
		transcodingFps = channelInfo.transcodingfps;
		transcodingRate = channelInfo.transcodingrate;
		transcodingWidth = channelInfo.transcodingwidth;
		transcodingHeight = channelInfo.transcodingheight;
		KTVLog.i("mAgoraFps = " + transcodingFps + "; mAgoraRate = " + transcodingRate + ";" +
				" mAgoraWidth = " + transcodingWidth + ";" +
				" mAgoraHeight = " + transcodingHeight);
	}

	/**
	 * 开始本地预览
	 */
	public void startLocalPreview(Context context, final int width, final int height) {
		// The renderer is kept in the field so releaseEngine can stop it; the frame and EGL
		// handlers below read the engine and flags when they fire, not when they are registered.
		AgoraCameraRenderer renderer = new AgoraCameraRenderer(context, width, height);
		AssetManager am = context.getAssets();
		renderer.setAssetManager(am);
		this.renderer = renderer;
		frameWidth = width;
		frameHeight = height;

		renderer.setOnFrameAvailableHandler(new AgoraCameraRenderer.FrameHandler() {
			@Override
			public void onFrameDrawn(int textureId, EGLContext eglContext, int stride) {
				if (rtcEngine == null) {
					KTVLog.d(TAG, "mRtcEngine == null");
					return;
				}
				// Builds a texture frame that shares the renderer's EGL context, with the
				// subclass's transform matrix applied (for example flippedMatrix for a mirrored
				// preview).
				final AgoraVideoFrame f = new AgoraVideoFrame();
				f.format = AgoraVideoFrame.FORMAT_TEXTURE_2D;
				f.timeStamp = System.currentTimeMillis();
				f.stride = width;
				f.height = height;
				f.textureID = textureId;
				f.syncMode = true;
				f.eglContext10 = eglContext;
				f.transform = getTransformMatrix();

				// Copied into a local because destroyEngine can null rtcEngine on another thread
				// between the first check and the push.
				RtcEngine engine = rtcEngine;
				if (engine == null) {
					return;
				}

				if (!pushEnabled) {
					return;
				}

				if (!publishing) {
					return;
				}
				boolean success = engine.pushExternalVideoFrame(f);
				KTVLog.d(TAG, "push result " + success);

			}
		});
		renderer.setOnEGLContextHandler(new AgoraCameraRenderer.EglContextHandler() {
			@Override
			public void onEglContextCreated(EGLContext eglCtx) {
				KTVLog.d(TAG, "onEGLContextReady " + eglCtx + " " + engineReady);
				// Join info is reported only while engineReady is false.
				if (!engineReady) {
					reportJoinInfo();
				}
			}
		});
		// MATCH_PARENT both ways, so the renderer fills localContainer.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		localContainer.addView(renderer, layoutParams);
	}


	public void setupRemoteView(int uid) {
		setupRemoteViewInContainer(uid, remoteContainer);
	}

	/**
	 * 设置远程预览的view
	 */
	public void setupRemoteViewInContainer(int uid, ViewGroup remote) {
		KTVLog.d(TAG, "lastuid:" + remoteUid);
		remoteContainer = remote;
		// A new TextureView is created and bound only when none exists or the uid differs from the
		// last one; the same uid reuses the current view. It also replaces remoteContainer with
		// the given group, and rtcEngine must be non-null.
		if (remoteView == null || remoteUid != uid) {
			KTVLog.d(TAG, "use last created remoteRenderView");

			remoteUid = uid;
			remoteView = RtcEngine.CreateTextureView(context);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			remoteContainer.addView(remoteView, layoutParams);
			rtcEngine.setupRemoteVideo(new VideoCanvas(remoteView, getRenderMode(), uid));
		}
	}
}
