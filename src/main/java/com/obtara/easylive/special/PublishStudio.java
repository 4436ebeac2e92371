/*
 * Manages the camera preview for a publishing Activity. startPreview builds three objects in
 * order, each only once: a preview view, a camera sized from the server config, and a preview
 * scheduler that joins them. When the scheduler reports it can render, applyDefaultFilter creates
 * the shared VideoFilterParam, fills it from the effect registry and saved preferences, and hands
 * it to the scheduler; refreshFilter pushes later changes the same way. attachPreviewDelayed and
 * detachPreview move the preview view in and out of its container on the main thread.
 * reportBeautyStatistics turns the current effect settings into analytics click reports, and most
 * methods first ask PatchProxy whether to return its result instead.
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.special.live.publisher.view.EffectButtonRegistry;
import com.obtara.easylive.special.live.publisher.view.VideoFilter;
import com.obtara.easylive.special.model.ComposerNode;
import com.obtara.easylive.special.model.EffectButtonItem;
import com.obtara.easylive.special.model.EffectConfig;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.AppContextHolder;
import com.obtara.easylive.utils.IoHelper;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.PreferenceUtils;
import com.obtara.easylive.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PublishStudio implements EffectConfig {
    /**
     * Static redirect handle passed to every PatchProxy call in this class. When PatchProxy
     * reports a call as supported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Activity activity;

    /**
     * Looked up by startPreview from the activity's layout before the init chain runs.
     * attachPreviewDelayed adds the preview view to it, so startPreview must have run first.
     */
    protected ViewGroup previewContainer;
    protected boolean initialized;
    protected TortavioVideoCamera camera;
    /**
     * Created once by initPreview2. Once it is non-null, later startPreview calls return false
     * before the camera or scheduler steps run.
     */
    protected TortavioRecordingPreviewView previewView;
    /**
     * Shared filter state. applyDefaultFilter creates it lazily, applyBeautyEffects fills it, and
     * refreshFilter and reportBeautyStatistics read it. While it is null, those methods push or
     * report nothing from it.
     */
    protected VideoFilterParam videoFilterParam;
    protected TortavioRecordingPreviewScheduler previewScheduler;
    protected boolean stopped = false;
    protected int mode = 1;
    /**
     * When false, initScheduler builds no scheduler and calls onPreviewDisabled instead, yet still
     * reports success.
     */
    protected boolean previewEnabled = true;
    protected PreviewCallback callback;
    /**
     * Analytics summaries, reset to empty and rebuilt on each reportBeautyStatistics call that
     * finds an effect list.
     */
    private String beautyStatistic;
    private String styleMakeupStatistic;
    public void onStartPreview() {
    }

    /**
     * Hook run by initScheduler when previewEnabled is false; empty here.
     */
    public void onPreviewDisabled() {
    }

    /**
     * Hook run from the scheduler's stoppedSuccess callback; empty here.
     */
    public void onStopped() {
    }

    public void setupPreviewView() {
        throw new NullPointerException();
    }


    /**
     * Posts the attach to the main thread after the given interval. It uses the container that
     * startPreview found, so that lookup must already have happened.
     */
    public void attachPreviewDelayed(long interval) {
        if (PatchProxy.proxy(new Object[]{new Long(interval)}, this, changeQuickRedirect, false, 18032, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        IoHelper.runOnMainThreadDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18044, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The parent check makes repeated or overlapping calls harmless. Android throws
                // when adding a view that already has a parent, so a view already attached
                // anywhere is left where it is.
                if (previewView != null && previewView.getParent() == null) {
                    // MATCH_PARENT in both directions makes the preview fill the container.
                    FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    previewContainer.addView(previewView, layout);
                }
            }
        }, interval);
    }

    /**
     * Returns true only when it creates the camera. An existing camera gives false, which ends
     * startPreview's chain before initScheduler runs.
     */
    private boolean initCamera(int videoWidth, int videoHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(videoWidth), new Integer(videoHeight)}, this, changeQuickRedirect, false, 18027, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (camera == null) {
            KTVLog.d("PublishStudio", "init mCamera");
            camera = new TortavioVideoCamera(activity, videoWidth, videoHeight);
            return true;
        }
        return false;
    }

    /**
     * True when ActivityChecker says the activity lacks permission; applyDefaultFilter uses this
     * to skip filter setup entirely.
     */
    public boolean lacksPermission() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18037, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return !ActivityChecker.hasPermission(activity);
    }

    /**
     * Chains the three init steps with &&, so each step runs only if the one before returned true.
     * On a first call all three objects are built and the result is true, even with previewEnabled
     * false. On a second call initPreview2 finds the view and returns false, so nothing else is
     * rebuilt and the result is false. A null activity gives false before any lookup.
     */
    public boolean startPreview() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18025, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        KTVLog.v("PublishStudio", " initPreview()");
        if (activity == null) return false;
        previewContainer = (ViewGroup) activity.findViewById(R.id.live_pre_video_parent);
        return initPreview2() &&
                initCamera(ServerConfigManager.getInstance().getServerConfig().getVideoWidth(), ServerConfigManager.getInstance().getServerConfig().getVideoHeight()) &&
                initScheduler();

    }

    /**
     * True when the karaoke model reported for the application context is anything other than
     * ExternalModel.NONE.
     */
    public boolean hasExternalKaraoke() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18035, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return KaraokeHelperFactory.getModel(AppContextHolder.getAppContext().getApplicationContext()) !=
                KaraokeHelperFactory.ExternalModel.NONE;
    }

    public boolean isHeadsetPlugged() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18036, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Starts at false so any exception while getting the audio service or querying it ends as
        // a logged "not plugged" answer, and callers never see the failure.
        boolean result = false;
        try {
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            result = audioManager.isWiredHeadsetOn();
        } catch (Exception e) {
            KTVLog.d("PublishStudio", "check headset error");
        }
        return result;
    }

    /**
     * Removes the preview view from whatever parent holds it, on the main thread. A view with no
     * parent is left alone, so calling this twice is harmless.
     */
    public void detachPreview() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18033, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IoHelper.runOnMainThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18045, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (previewView != null && previewView.getParent() != null) {
                    ((ViewGroup) previewView.getParent()).removeView(previewView);
                }
            }
        });
    }

    /**
     * Creates the preview view and passes it to setupPreviewView. Returns false without doing
     * anything when a view already exists.
     */
    private boolean initPreview2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18026, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (previewView == null) {
            KTVLog.d("PublishStudio", "init mPreview");
            previewView = new TortavioRecordingPreviewView(activity);
            setupPreviewView();
            return true;
        }
        return false;
    }

    /**
     * Parallel tables of audio effect styles and their display names: styleNames[i] labels
     * styles[i]. Each array holds nine entries, so both must change together.
     */
    public static class AudioEffectStyles {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static AudioEffectStyleEnum[] styles = new AudioEffectStyleEnum[]{
                AudioEffectStyleEnum.ORIGINAL,
                AudioEffectStyleEnum.POPULAR,
                AudioEffectStyleEnum.ROCK,
                AudioEffectStyleEnum.RNB,
                AudioEffectStyleEnum.DANCE,
                AudioEffectStyleEnum.NEW_CENT,
                AudioEffectStyleEnum.AUTO_TUNE,
                AudioEffectStyleEnum.GRAMOPHONE,
                AudioEffectStyleEnum.DOUBLEYOU,
        };

        public static String[] styleNames = {
                "原声",
                "流行",
                "摇滚",
                "R&B",
                "舞曲",
                "新世纪",
                "电音",
                "留声机",
                "迷幻"
        };

        /**
         * Linear search using equals. An unknown style maps to index 0, the ORIGINAL entry, and
         * ROCK gives 2. type must be non-null, since equals is called on it.
         */
        public static int indexOf(AudioEffectStyleEnum type) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 18046, new Class[]{AudioEffectStyleEnum.class}, Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            for (int i = 0; i < styles.length; i++) {
                if (type.equals(styles[i])) return i;
            }
            return 0;
        }
    }


    /**
     * Returns false when a scheduler already exists. Otherwise it builds one from the preview view
     * and camera, or calls onPreviewDisabled when previewEnabled is false. Both paths return true,
     * and the disabled path leaves the field null, so it repeats on every call.
     */
    private boolean initScheduler() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18028, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (previewScheduler == null) {
            KTVLog.v("PublishStudio", " new TortavioRecordingPreviewScheduler");
            if (previewEnabled) {
                previewScheduler = new TortavioRecordingPreviewScheduler(previewView, camera, new TortavioRecordingPreviewScheduler.PreviewSchedulerCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void canRender() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18040, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        KTVLog.d("PublishStudio", "can render");
                        // Filters are first applied here, once the scheduler reports it can
                        // render.
                        applyDefaultFilter();
                    }

                    @Override
                    public void stoppedSuccess() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18039, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        KTVLog.d("PublishStudio", "TortavioRecordingPreviewScheduler stop success");
                        onStopped();
                    }
                }) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // Overrides the scheduler's handling of a dismissed permission. The base
                    // handling runs first, then a dialog asking the user to enable camera and
                    // recording permission is shown on the main thread.
                    @Override
                    public void onPermissionDismiss(String permission) {
                        if (PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 18041, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onPermissionDismiss(permission);
                        IoHelper.runOnMainThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18042, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                LiveDialogs.showOkDialogCancelable(PublishStudio.this.activity, "您的相机和录音权限未打开，请到设置-更多应用-火星-权限管理，打开相机和录音权限，就可以直播啦（若依然无法开播，请重启手机）", "", false, new DialogInterface.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 18043, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                            // Even when PatchProxy takes over, the dialog click is
                                            // still tracked before returning.
                                            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                                            return;
                                        }
                                        // Confirming dismisses the dialog and finishes the
                                        // activity, if one is still held.
                                        dialogInterface.dismiss();
                                        Activity activity = PublishStudio.this.activity;
                                        if (activity != null) {
                                            activity.finish();
                                        }
                                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                                    }
                                });
                            }
                        });
                    }
                };
            } else {
                onPreviewDisabled();
            }
            return true;
        }
        return false;
    }

    /**
     * Stops the scheduler, then destroys its surface. The field keeps its value, so initScheduler
     * will not build a new scheduler afterwards.
     */
    public void stopPreview() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18034, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (previewScheduler != null) {
            previewScheduler.stop();
            previewScheduler.destroySurface();
        }
    }

    /**
     * Rebuilds the effect settings from the registry and saved choices, then pushes them to the
     * scheduler. Before applyDefaultFilter has created videoFilterParam, neither step does
     * anything.
     */
    public void refreshFilter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18031, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        applyBeautyEffects();
        if (previewScheduler != null && videoFilterParam != null) {
            previewScheduler.switchPreviewFilter(activity.getAssets(), videoFilterParam, false);
        }
    }

    public void applyBeautyEffects() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18029, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only fills an existing param and never creates one. applyDefaultFilter creates it first,
        // then calls this method.
        if (videoFilterParam == null) {
            return;
        }
        // Each registered beauty item adds one entry per tag of its composer node, taking tag i
        // and intensity i from parallel arrays. For example, two items whose nodes hold three tags
        // and one tag give four entries, all keyed beauty.
        List<ELVidoeEffectParams> vps = new ArrayList<>();
        //美颜
        Map<Integer, EffectButtonItem> beautiesMap = EffectButtonRegistry.getInstance().beautyMap;
        for (Integer id : beautiesMap.keySet()) {
            EffectButtonItem item = beautiesMap.get(id);
            ComposerNode node = item.getComposerNode();
            for (int i = 0; i < node.getStringValues().length; ++i) {
                ELVidoeEffectParams vp = new ELVidoeEffectParams();
                vp.name = ResourceHelper.getString(item.getName());
                vp.key = "beauty";
                vp.nodePath = node.getName();
                vp.nodeTag = node.getStringValues()[i];
                vp.intensity = node.getFloatValues()[i];
                vps.add(vp);
            }
        }
        //风格妆
        int styleItemId = PreferenceUtils.getInt("byte_dance_beautify458752", -1);
        EffectButtonItem item = EffectButtonRegistry.getInstance().styleMap.get(styleItemId);
        if (item != null) {
            ComposerNode node = item.getComposerNode();
            for (int i = 0; i < node.getStringValues().length; ++i) {
                ELVidoeEffectParams vp = new ELVidoeEffectParams();
                vp.name = ResourceHelper.getString(item.getName());
                // A node with id -1 gets an empty key rather than style. reportBeautyStatistics
                // still counts it as a non-beauty entry, unless its name is 无.
                vp.key = (node.getId() == -1) ? "" : "style";
                vp.nodePath = node.getName();
                vp.nodeTag = node.getStringValues()[i];
                vp.intensity = node.getFloatValues()[i];
                vps.add(vp);
            }
        }
        // A new list is built and passed on every call, holding beauty entries first and then
        // style entries.
        videoFilterParam.setVidoeEffectParams(vps);

        //滤镜
        int filterItemId = PreferenceUtils.getInt("byte_dance_beautify327680", VideoFilter.getDefaultFilter().getValue());
        EffectButtonItem filterItem = EffectButtonRegistry.getInstance().filterMap.get(filterItemId);
        if (filterItem != null) {
            ComposerNode composerNode = filterItem.getComposerNode();
            for (int i = 0; i < composerNode.getStringValues().length; ++i) {
                ELVidoeEffectParams vp = new ELVidoeEffectParams();
                vp.name = ResourceHelper.getString(filterItem.getName());
                vp.key = "";
                vp.nodePath = composerNode.getName();
                vp.nodeTag = composerNode.getStringValues()[i];
                vp.intensity = composerNode.getFloatValues()[i];
                videoFilterParam.setVidoeFilterParams(vp);
            }
        }
    }

    public void setCallback(PreviewCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs when the scheduler can render and returns early without permission. The first call
     * creates videoFilterParam with PREVIEW_NONE and fills it from saved settings. Later calls
     * reuse it, pushing whatever refreshFilter or applyBeautyEffects last built.
     */
    public void applyDefaultFilter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18038, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (lacksPermission()) {
            return;
        }
        AssetManager assets = activity.getAssets();
        if (previewScheduler != null) {
            if (videoFilterParam == null) {
                videoFilterParam = new VideoFilterParam(PreviewFilterType.PREVIEW_NONE);
                applyBeautyEffects();
            }
            previewScheduler.switchPreviewFilter(assets, videoFilterParam, false);
        }
    }

    /**
     * Builds a beauty summary and a style summary from the effect list, plus a filter summary from
     * the filter entry. Each non-blank summary is sent as a click report tagged with beautySource.
     */
    public void reportBeautyStatistics(String beautySource) {
        if (PatchProxy.proxy(new Object[]{beautySource}, this, changeQuickRedirect, false, 18030, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (videoFilterParam != null && videoFilterParam.getVidoeEffectParams() != null) {
            beautyStatistic = "";
            styleMakeupStatistic = "";
            // index counts only the non-beauty entries that pass the 无 check. The first such entry
            // starts the style text even when beauty entries came before it.
            int index = 0;
            for (ELVidoeEffectParams vp : videoFilterParam.getVidoeEffectParams()) {
                if ("beauty".equals(vp.key)) {
                    // Beauty entries fold into one text. Each step formats the running text joined
                    // with the entry name, together with intensity times 100, through the
                    // placeholder resource; an intensity of 0.5 contributes 50.0.
                    beautyStatistic = activity.getString(R.string.el_beauty_statistic_place_holder, beautyStatistic + vp.name, 100 * vp.intensity);
                } else if (!"无".equals(vp.name)) {
                    // the first style entry starts the summary, later ones append their intensity
                    if (index == 0) {
                        // A style named X at intensity 0.5 gives X_50.0 here.
                        styleMakeupStatistic = vp.name + "_" + 100 * vp.intensity;
                    } else {
                        styleMakeupStatistic = activity.getString(R.string.el_beauty_statistic_place_holder, styleMakeupStatistic, 100 * vp.intensity);
                    }
                    index++;
                }
            }

            if (StringUtils.isNotBlank(beautyStatistic)) {
                ELActionNodeReport.reportClick("美颜_半屏页", "美颜", MapUtils.newHashMap(MapUtils.Pair2.of("beauty", beautyStatistic), MapUtils.Pair2.of("source", beautySource)));
            }
            if (StringUtils.isNotBlank(styleMakeupStatistic)) {
                ELActionNodeReport.reportClick("美颜_半屏页", "风格妆", MapUtils.newHashMap(MapUtils.Pair2.of("stylemakeup", styleMakeupStatistic), MapUtils.Pair2.of("source", beautySource)));
            }

        }

        // This check is separate from the effect list check, so a filter report can be sent even
        // when no effect list exists. A filter entry named 无 is not reported.
        if (videoFilterParam != null && videoFilterParam.getVidoeFilterParams() != null) {
            ELVidoeEffectParams vp = videoFilterParam.getVidoeFilterParams();
            if (!"无".equals(vp.name)) {
                ELActionNodeReport.reportClick("美颜_半屏页", "滤镜", MapUtils.newHashMap(
                        MapUtils.Pair2.of("filter", activity.getString(R.string.el_beauty_statistic_place_holder, vp.name, 100 * vp.intensity)),
                        MapUtils.Pair2.of("source", beautySource)));
            }
        }
    }

    /**
     * Callback type stored by setCallback.
     */
    public interface PreviewCallback {
        void onPreviewReady();
        void onPreviewError();
    }

}
