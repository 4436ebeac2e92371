/*
 * Sets up the broadcaster's camera preview: startPreview creates the preview view, then the camera
 * sized from server config, then a scheduler that drives rendering, in that order. When the
 * scheduler reports it can render, onCanRender builds filter parameters from the body, style and
 * filter selections in BeautifyEffectManager and stored preferences, and pushes them to the
 * scheduler. switchFilter repeats this after a selection changes. reportBeautyStatistics reads the
 * same parameters back to send click reports. Subclasses must supply createPreviewView and may
 * override empty hooks such as onPreviewStopped and onSchedulerSkipped.
 */
package com.obtara.easylive.special;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tortavio.R;
import com.tortavio.easylive.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.easylive.songstudio.recording.camera.preview.TortavioRecordingPreviewScheduler;
import com.tortavio.easylive.songstudio.recording.camera.preview.TortavioRecordingPreviewView;
import com.tortavio.easylive.songstudio.recording.camera.preview.TortavioVideoCamera;
import com.tortavio.easylive.songstudio.recording.camera.preview.ELVidoeEffectParams;
import com.tortavio.easylive.songstudio.recording.camera.preview.PreviewFilterType;
import com.tortavio.easylive.songstudio.recording.camera.preview.VideoFilterParam;
import com.tortavio.karao.KaraokeHelperFactory;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.special.live.publisher.view.BeautifyEffectManager;
import com.obtara.easylive.special.live.publisher.view.VideoFilter;
import com.obtara.easylive.special.model.ComposerNode;
import com.obtara.easylive.special.model.EffectButtonItem;
import com.obtara.easylive.special.model.ResourcePaths;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.PrefsUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ThreadIoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主播端视频预览+各种回调
 */
public class LivePublishStudio implements ResourcePaths {

	/**
	 * 音效
	 */
	public static class AudioEffectStyles {
		/**
		 * audioEffectNames gives the display label at the same index, so both arrays must keep the
		 * same order and length.
		 */
		public static AudioEffectStyleEnum[] audioEffectStyles = new AudioEffectStyleEnum[] {
				AudioEffectStyleEnum.ORIGINAL,
				AudioEffectStyleEnum.POPULAR,
				AudioEffectStyleEnum.ROCK,
				AudioEffectStyleEnum.RNB,
				AudioEffectStyleEnum.DANCE,
				AudioEffectStyleEnum.NEW_CENT,
				AudioEffectStyleEnum.AUTO_TUNE,
				AudioEffectStyleEnum.GRAMOPHONE,
				AudioEffectStyleEnum.DOUBLEYOU
		};

		public static String[] audioEffectNames = new String[]{"原声", "流行", "摇滚", "R&B", "舞曲", "新世纪", "电音", "留声机", "迷幻"};

		/**
		 * Linear search by equals. An unknown style falls back to index 0, the first entry, and a
		 * null argument throws NullPointerException.
		 */
		public static int indexOfStyle(AudioEffectStyleEnum effectStyle) {
			for (int i = 0; i < audioEffectStyles.length; i++) {
				if (effectStyle.equals(audioEffectStyles[i])) {
					return i;
				}
			}
			return 0;
		}
	}

	/**
	 * 预览相关的回调
	 */
	public interface PreviewCallback {
		void onFilterChanged();
		void onBeautyChanged();
	}

	/**
	 * Both report strings are reset and rebuilt from scratch on each reportBeautyStatistics call.
	 */
	private String beautyStatistic;
	private String styleMakeupStatistic;

	protected TortavioVideoCamera camera;
	protected boolean previewStarted = false;
	protected boolean previewPaused;
	protected int scheduleMode = 1;

	/**
	 * When false, initPreviewScheduler creates no scheduler and calls onSchedulerSkipped instead,
	 * so onCanRender and switchFilter never reach a scheduler.
	 */
	protected boolean schedulerEnabled = true;
	protected Activity activity;
	protected TortavioRecordingPreviewScheduler previewScheduler;
	protected TortavioRecordingPreviewView previewView;
	/**
	 * Created on the first onCanRender and reused afterwards. Until then it is null, which makes
	 * applyBeautyEffects, switchFilter and reportBeautyStatistics do nothing.
	 */
	protected VideoFilterParam videoFilterParam;
	/**
	 * Set by startPreview from the activity layout; showPreviewDelayed needs it to be non-null.
	 */
	protected ViewGroup previewParent;
	protected PreviewCallback callback;

	/**
	 * Each init helper builds its object only when it is absent and returns true only when this
	 * call handled it. startPreview chains the helpers on that result.
	 */
	private boolean initCamera(int width, int height) {
		boolean changed = false;
		if (camera == null) {
			KTVLog.d("PublishStudio", "init mCamera");
			camera = new TortavioVideoCamera(this.activity, width, height);
			changed = true;
		}
		return changed;
	}

	private boolean initPreviewView() {
		boolean changed = false;
		if (previewView == null) {
			KTVLog.d("PublishStudio", "init mPreview");
			previewView = new TortavioRecordingPreviewView(activity);
			// The subclass hook runs right after the view object exists. The base
			// createPreviewView throws, so a subclass must override it before startPreview is
			// called.
			createPreviewView();
			changed = true;
		}
		return changed;
	}

	private boolean initPreviewScheduler() {
		boolean changed = false;
		if (previewScheduler == null) {
			KTVLog.v("PublishStudio", " new TortavioRecordingPreviewScheduler");
			// The scheduler takes the preview view and the camera, so both must already exist; the
			// call order in startPreview ensures this.
			if (schedulerEnabled) {
				previewScheduler = new TortavioRecordingPreviewScheduler(previewView, camera,
						new TortavioRecordingPreviewScheduler.PreviewSchedulerCallback() {
							@Override
							public void canRender() {
								KTVLog.d("PublishStudio", "can render");
								onCanRender();
							}

							@Override
							public void stoppedSuccess() {
								KTVLog.d("PublishStudio", "TortavioRecordingPreviewScheduler stop success");
								onPreviewStopped();
							}
						}) {
					// When a permission request is denied, a dialog is shown on the main thread.
					// Its OK button closes the dialog and finishes the activity.
					@Override
					public void onPermissionDismiss(String s) {
						super.onPermissionDismiss(s);
						//权限请求拒绝弹窗
						ThreadIoUtils.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								DialogHelper.showOkDialogCancelable(LivePublishStudio.this.activity, "您的相机和录音权限未打开，请到设置-更多应用-火星-权限管理，打开相机和录音权限，就可以直播啦（若依然无法开播，请重启手机）", "", false,
										new DialogInterface.OnClickListener() {
											@Override
											@SensorsDataInstrumented
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												// The field is read at click time, and the null
												// check covers it being cleared before the click.
												Activity activity = LivePublishStudio.this.activity;
												if (activity != null) {
													activity.finish();
												}
												SensorsDataAutoTrackHelper.trackDialog(dialog, which);
											}
										});
							}
						});
					}
				};
			}
			else {
				onSchedulerSkipped();
			}
			// Reported as changed even when the scheduler was skipped, so startPreview still
			// returns true in that case.
			changed = true;
		}
		return changed;
	}

	public LivePublishStudio() {
		super();
	}

	public void onSchedulerSkipped() {
		// empty implementation
	}

	/**
	 * hook for subclass.
	 */
	protected void onPreviewHook() {
		// empty implementation
	}

	/**
	 * Adds the preview view to its parent after a delay.
	 *
	 * @param delayMS
	 * 		is the delay time before setting the preview view.
	 */
	protected void showPreviewDelayed(long delayMS) {
		// Runs on the main thread after delayMS. It does nothing if there is no view yet or the
		// view is already attached, because a view can have only one parent.
		ThreadIoUtils.runOnMainThreadDelayed(new Runnable() {
			@Override
			public void run() {
				if (previewView == null || previewView.getParent() != null) {
					return;
				}
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				// The view fills the parent in both directions; previewParent must already be set
				// by startPreview.
				previewParent.addView(previewView, layoutParams);
			}
		}, delayMS);
	}

	protected boolean isActivityInvalid() {
		return !ActivityChecker.isValid(activity);
	}

	/**
	 * @return true if an external karaoke model is detected
	 */
	protected boolean hasExternalKaraokeModel() {
		// Any external model other than NONE counts as detected.
		return KaraokeHelperFactory.ExternalModel.NONE != KaraokeHelperFactory.getModel(AppUtils2.getAppContext().getApplicationContext());
	}

	/**
	 * @return true has headset,false no headset
	 */
	protected boolean isWiredHeadsetOn2() {
		// Any failure, including a missing activity or audio service, is logged and reported as no
		// headset.
		boolean headsetOn = false;
		try {
			AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			headsetOn = audioManager.isWiredHeadsetOn();
		}
		catch (Exception e) {
			KTVLog.d("PublishStudio", "check headset error");
		}
		return headsetOn;
	}

	/**
	 * Must be overridden; the base implementation fails.
	 */
	public void createPreviewView() {
		throw null;
	}

	/**
	 * 从父视图中移除预览控件
	 */
	public void removePreviewView() {
		// The work is posted to the main thread. It does nothing when the view was never created
		// or is not attached.
		ThreadIoUtils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (previewView != null && previewView.getParent() != null) {
					((ViewGroup) previewView.getParent()).removeView(previewView);
				}
			}
		});
	}

	/**
	 * 配置美颜参数
	 */
	protected void applyBeautyEffects() {
		// Without a parameter object there is nothing to write into, so the stored selections are
		// not read.
		if (videoFilterParam == null) {
			return;
		}

		List<ELVidoeEffectParams> list = new ArrayList<ELVidoeEffectParams>();

		ELVidoeEffectParams params;

		// Each body item adds one entry per composer value, tagged with key "beauty". String and
		// float values are paired by index, so the float array must be at least as long. For
		// example, tags [a, b] with values [0.3, 0.6] give two entries with intensities 0.3 and
		// 0.6.
		Map<Integer, EffectButtonItem> effectMap = BeautifyEffectManager.getInstance().bodyMap;
		for (Integer integer : effectMap.keySet()) {
			EffectButtonItem item = effectMap.get(integer);
			ComposerNode node = item.getComposerNode();
			for (int i = 0; i < node.getStringValues().length; i++) {
				params = new ELVidoeEffectParams();
				params.name = AppResources.getString(item.getName());
				params.key = "beauty";

				params.nodePath = node.getName();
				params.nodeTag = node.getStringValues()[i];
				params.intensity = node.getFloatValues()[i];
				list.add(params);
			}
		}

		// The style id comes from preferences, with -1 as the fallback when nothing is stored. An
		// id missing from styleMap adds no style entries.
		int styleId = PrefsUtils.getInt("byte_dance_beautify458752", -1);
		EffectButtonItem styleItem = BeautifyEffectManager.getInstance().styleMap.get(styleId);
		if (styleItem != null) {
			ComposerNode composerNode = styleItem.getComposerNode();
			for (int i = 0; i < composerNode.getStringValues().length; i++) {
				params = new ELVidoeEffectParams();
				params.name = AppResources.getString(styleItem.getName());
				// A style node whose id is -1 gets an empty key instead of "style".
				// reportBeautyStatistics treats both kinds as style entries because it only tests
				// for "beauty".
				if (composerNode.getId() == -1) {
					params.key = "";
				} else {
					params.key = "style";
				}
				params.nodePath = composerNode.getName();
				params.nodeTag = composerNode.getStringValues()[i];
				params.intensity = composerNode.getFloatValues()[i];
				list.add(params);
			}
		}

		// A new list is built on every call and handed over before the filter is resolved. The
		// filter goes through a separate setter, not into this list.
		videoFilterParam.setVidoeEffectParams(list);

		// The filter id falls back to the default VideoFilter's value when no preference is
		// stored.
		int filterId = PrefsUtils.getInt("byte_dance_beautify327680", VideoFilter.getDefaultFilter().getValue());
		EffectButtonItem filterItem = BeautifyEffectManager.getInstance().filterMap.get(filterId);
		if (filterItem != null) {
			ComposerNode composerNode = filterItem.getComposerNode();
			for (int i = 0; i < composerNode.getStringValues().length; i++) {
				params = new ELVidoeEffectParams();
				params.name = AppResources.getString(filterItem.getName());
				params.key = "";
				params.nodePath = composerNode.getName();
				params.nodeTag = composerNode.getStringValues()[i];
				params.intensity = composerNode.getFloatValues()[i];
				// The setter is called once per composer value, each time with a fresh params
				// object.
				videoFilterParam.setVidoeFilterParams(params);
			}
		}
	}

	/**
	 * 切换美颜 插件
	 */
	public void switchFilter() {
		// Parameters are rebuilt from the current selections first. The scheduler is told only
		// when both it and the parameter object exist, so before the first onCanRender this does
		// nothing.
		applyBeautyEffects();
		if (previewScheduler == null || videoFilterParam == null) {
			return;
		}
		previewScheduler.switchPreviewFilter(activity.getAssets(), videoFilterParam, false);
	}

	/**
	 * 初始化预览
	 */
	public boolean startPreview() {
		KTVLog.v("PublishStudio", " initPreview()");
		if (activity == null) {
			return false;
		}
		// previewParent is looked up on every call, even when the rest of the setup is skipped.
		previewParent = (ViewGroup) activity.findViewById(R.id.live_pre_video_parent);
		// The && chain short-circuits: the camera and scheduler are set up only if this call
		// created the view. A second call therefore returns false at the first step without
		// touching them.
		return initPreviewView() &&
				initCamera(ServerConfigManager.getInstance().getServerConfig().getVideoWidth(),
						ServerConfigManager.getInstance().getServerConfig().getVideoHeight()) && initPreviewScheduler();
	}

	public void setCallback(PreviewCallback callback) {
		this.callback = callback;
	}

	/**
	 * Stops the scheduler before destroying its surface; nothing happens when no scheduler was
	 * created.
	 */
	public void stopPreview() {
		if (previewScheduler != null) {
			previewScheduler.stop();
			previewScheduler.destroySurface();
		}
	}

	/**
	 * 预览可渲染时应用美颜滤镜
	 */
	public void onCanRender() {
		// Called from the scheduler's canRender callback; returns early when the activity is no
		// longer valid.
		if (isActivityInvalid()) {
			return;
		}
		AssetManager assets = activity.getAssets();
		if (previewScheduler != null) {
			// The first call creates parameters with no preview filter and fills them from the
			// saved selections. Later calls reuse the existing object as it is, so selection
			// changes must go through switchFilter.
			if (videoFilterParam == null) {
				videoFilterParam = new VideoFilterParam(PreviewFilterType.PREVIEW_NONE);
				applyBeautyEffects();
			}
			previewScheduler.switchPreviewFilter(assets, videoFilterParam, false);
		}
	}

	/**
	 * 预览停止后回调
	 */
	public void onPreviewStopped() {
		// empty implementation
	}

	/**
	 * Builds report strings from the current parameters and sends up to three click reports
	 * (beauty, style makeup, filter), each tagged with the given source type.
	 */
	public void reportBeautyStatistics(String type) {
		if (videoFilterParam != null && videoFilterParam.getVidoeEffectParams() != null) {
			beautyStatistic = "";
			styleMakeupStatistic = "";
			int count = 0;
			for (ELVidoeEffectParams effectParams : videoFilterParam.getVidoeEffectParams()) {
				// Beauty entries are folded in through a string resource. Each call passes the
				// accumulated text joined with this entry's name, plus its intensity times 100.
				if ("beauty".equals(effectParams.key)) {
					//拼接美型Statistic
					beautyStatistic = activity.getString(R.string.el_beauty_statistic_place_holder, beautyStatistic + effectParams.name, effectParams.intensity * 100);
				}
				else {
					//拼接风格妆Statistic
					if (!"无".equals(effectParams.name)) {
						// The first style entry not named "无" starts the text as name_percent; for
						// example, name A with intensity 0.5 gives "A_50.0". Later entries pass
						// the accumulated text and only their intensity to the resource format.
						if (count == 0) {
							//第一次拼接风格妆Statistic
							styleMakeupStatistic = effectParams.name + "_" + effectParams.intensity * 100;
						}
						else {
							//拼接风格妆Statistic
							styleMakeupStatistic = activity.getString(R.string.el_beauty_statistic_place_holder, styleMakeupStatistic, effectParams.intensity * 100);
						}
						count++;
					}
				}
			}
			//美型统计
			if (StringUtils.isNotBlank(beautyStatistic)) {
				// Each report is sent only when its text is not blank, so a category with no
				// entries sends nothing.
				ELActionNodeReport.reportClick("美颜_半屏页", "美颜",
						MapUtils.newHashMap(MapUtils.Pair2.of("beauty", beautyStatistic), MapUtils.Pair2.of("source", type)));
			}
			//风格妆统计
			if (StringUtils.isNotBlank(styleMakeupStatistic)) {
				ELActionNodeReport.reportClick("美颜_半屏页", "风格妆",
						MapUtils.newHashMap(MapUtils.Pair2.of("stylemakeup", styleMakeupStatistic), MapUtils.Pair2.of("source", type)));
			}
		}
		// The filter report is independent of the effect list and is skipped when the filter's
		// name is "无".
		if (videoFilterParam != null && videoFilterParam.getVidoeFilterParams() != null) {
			ELVidoeEffectParams effectParams = videoFilterParam.getVidoeFilterParams();
			if (!"无".equals(effectParams.name)) {
				ELActionNodeReport.reportClick("美颜_半屏页", "滤镜",
						MapUtils.newHashMap(MapUtils.Pair2.of("filter", activity.getString(R.string.el_beauty_statistic_place_holder, effectParams.name, effectParams.intensity * 100)), MapUtils.Pair2.of("source", type)));
			}
		}
	}
}
