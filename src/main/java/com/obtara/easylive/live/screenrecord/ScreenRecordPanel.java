/*
 * Drives a screen-recording dialog in a live room. A tap on the record button, after a one-time
 * consent dialog and the system capture prompt, starts ElRecordScreenService with the encoding
 * settings and runs a 100 ms timer that fills a progress bar and stops recording at the maximum
 * length. Stopping disposes the timer, animates the button back and stops the service. When an
 * ElRecordScreenStopEvent then arrives on RxBus and the clip reached the minimum length, the video
 * and audio files from ScreenRecordManager are muxed on a background thread and the share panel is
 * shown. The host activity must forward its onActivityResult here for capture to begin, and each
 * method first asks PatchProxy whether a patch handles the call, returning early when it does.
 */
package com.obtara.easylive.live.screenrecord;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tortavio.R;
import com.tortavio.songstudio.video.VideoMuxer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.DensityUtils;
import com.obtara.common.utils.FileUtils;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.base.app.util.PreferenceManager2;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.event.SafeObserver;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.live.view.ui.RecordButton;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.ShareVideoConfig;
import com.obtara.easylive.special.rx.ActionConsumer;
import com.obtara.easylive.special.util.ElPermissionDialog;
import com.obtara.easylive.utils.DeviceInfoUtils;
import com.obtara.easylive.utils.StorageDirs;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Holds the dialog views, the recording flags and the elapsed-time counter that the click, key,
 * timer and event paths all read and write; it also acts as ShareHost so the share panel can read
 * the session, preview size and activity.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenRecordPanel implements View.OnClickListener, ScreenRecordSharePanel.ShareHost {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = ScreenRecordPanel.class.getSimpleName();
    private final LiveBaseActivity activity;
    private final MediaProjectionManager projectionManager;
    /**
     * Encoder settings taken from ShareVideoConfig with fallbacks; minSeconds and maxSeconds bound
     * the clip length in seconds.
     */
    private final int bitrate;
    private final int fps;
    private final int minSeconds;
    private final int maxSeconds;

    private Dialog dialog;
    private RecordButton recordButton;
    private LinearLayout thumbLayout;
    private ProgressBar progressBar;
    private ImageView closeButton;
    private final ScreenRecordSharePanel shareController;
    private SessionInfo sessionInfo;

    /**
     * recording is true between startRecording and stopRecording. canStop is false when the last
     * stop came from a dismiss, so handleStop ignores the stop event that follows. showToast is
     * kept from that stop call for handleStop's short-clip message.
     */
    private boolean recording;
    private boolean canStop;
    private boolean showToast;

    /**
     * Milliseconds recorded so far, counted by 100 ms ticks rather than read from a clock; reset
     * to 0 on each start and compared against minSeconds and maxSeconds.
     */
    private int elapsedMs;
    private Disposable timerSubscription;
    private RecordStateListener recordListener;
    private DismissListener dismissListener;
    /**
     * Return code of the last muxVideo call; 0 means success.
     */
    private int muxResult = 0;

    public ScreenRecordPanel(LiveBaseActivity activity, ShareVideoConfig shareVideoConfig) {
        this.activity = activity;
        // Values of 1500 or less, or a null config, fall back to 1500, and the result is
        // multiplied by 1000: a configured 2000 gives 2,000,000 and a configured 800 gives
        // 1,500,000.
        bitrate = (shareVideoConfig != null && shareVideoConfig.getBitrate() > 1500) ? shareVideoConfig.getBitrate() * 1000 : 1500 * 1000;
        fps = ((shareVideoConfig != null && shareVideoConfig.getFps() != 0) ? shareVideoConfig.getFps() : 15);
        // A zero from the config counts as unset here, so defaults of 5 and 60 seconds apply;
        // minSeconds must stay non-zero because initDialog divides by it.
        minSeconds = (shareVideoConfig != null && shareVideoConfig.getMin() != 0) ? shareVideoConfig.getMin() : 5;
        maxSeconds = (shareVideoConfig != null && shareVideoConfig.getMax() != 0) ? shareVideoConfig.getMax() : 60;

        projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        shareController = new ScreenRecordSharePanel(this);

        // The views must exist before any other method touches them; the stop-event subscription
        // is bound to the activity through LifecycleTransformers.
        initDialog();
        subscribeStopEvent();

        // Clears the isDnsOpen flag on the storage SDK's process-wide configuration, which affects
        // every user of that configuration.
        com.qiniu.android.storage.GlobalConfiguration.getInstance().isDnsOpen = false;
    }

    /**
     * 点击或者触摸后
     */
    private synchronized void toggleRecording() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13846, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When idle, notifies the listener and asks the system for capture permission; the actual
        // start waits for onActivityResult. When recording, stops with the toast enabled. The
        // method is synchronized on this panel, so concurrent callers cannot both pass the
        // recording check.
        if (!recording) {
            if (recordListener != null) {
                recordListener.onRecordRequest();
            }
            requestScreenCapture();
        } else {
            stopRecording(false, true);
        }
    }

    @SuppressLint("CheckResult")
    private void hideDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13845, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Waits 100 ms before showing the close button and dismissing the dialog; the dismiss
        // fires onDialogDismissed and so the DismissListener. The timer is bound to the activity
        // through LifecycleTransformers.
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .compose(LifecycleTransformers.bindActivity(activity))
                .subscribe(new Consumer<Long>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void showAndDismiss(Long aLong) throws Exception {
                        if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 13866, new Class[]{Long.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        closeButton.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }

                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 13867, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        showAndDismiss(aLong);
                    }
                });
    }

    /**
     * 开始/正在录屏中
     */
    private void startRecording() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13850, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // recording is set before the UI changes, so a back key or a button tap during the
        // animation already takes the stop path.
        recording = true;
        progressBar.setVisibility(View.VISIBLE);
        thumbLayout.setVisibility(View.VISIBLE);

        // Morphs the button from a circle at full size (radius half its width) to a 5 dp rounded
        // square at 70% size; stopRecording plays the reverse.
        recordButton.setFromCornerRadius(recordButton.getWidth() >> 1);
        recordButton.setToCornerRadius(DensityUtils.dpToPx(5.0F));
        recordButton.setFromWidth(1f);
        recordButton.setToWidth(0.7f);
        recordButton.playAnimation();

        closeButton.setVisibility(View.GONE);
        if (recordListener != null) {
            recordListener.onRecordStart();
        }
        // Each 100 ms tick calls updateProgress. The Disposable is kept so stopRecording can end
        // the timer; with maxSeconds 60 the 600th tick stops the recording.
        elapsedMs = 0;
        timerSubscription = Observable.interval(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .compose(LifecycleTransformers.bindContext(activity))
                .doOnNext(l -> updateProgress(l))
                .subscribe();
    }

    private void showPermissionDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13844, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Explains the capture permission. Agreeing stores false under
        // el_screen_record_permission, so onClick skips this dialog from then on, and goes
        // straight to toggleRecording. Refusing does nothing and leaves the flag set, so the
        // dialog shows again on the next tap.
        ElPermissionDialog dialog = ElPermissionDialog.newInstance(activity.getString(R.string.el_screen_record_permission));
        dialog.setPermissionListener(new ElPermissionDialog.OnPermissionActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAgree(Context context) {
                if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 13865, new Class[]{Context.class}, Void.TYPE).isSupported) {
                    return;
                }
                PreferenceManager2.getInstance().putBoolean("el_screen_record_permission", false);
                toggleRecording();
            }

            @Override
            public void onRefuse() {
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "el_screen_record_fragment");
    }

    /**
     * 权限确认通过，使用录屏的权限开始录屏
     *
     * @param resultCode 结果码
     * @param data       intent
     */
    private void startRecordService(int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{resultCode, data}, this, changeQuickRedirect, false, 13849, new Class[]{Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes the projection result code and data, plus bitrate, fps and the halved, even
        // preview dimensions, to the service that performs the capture.
        Intent intent = new Intent(activity, ElRecordScreenService.class);
        intent.putExtra("code", resultCode);
        intent.putExtra("data", data);
        intent.putExtra("bitrate", bitrate);
        intent.putExtra("fps", fps);
        intent.putExtra("width", getPreviewWidth());
        intent.putExtra("height", getPreviewHeight());
        activity.startService(intent);
        // The share panel's upload state is reset for the new clip before the recording UI starts.
        shareController.resetUploadState();

        startRecording();
    }

    private void handleMuxResult(boolean success) {
        if (PatchProxy.proxy(new Object[]{success ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 13857, new Class[]{Boolean.TYPE},
                Void.TYPE).isSupported) {
            return;
        }
        // Delivers the outcome through a one-item Observable bound to the activity. On success the
        // loading dialog is hidden and the share panel shown; otherwise the loading dialog is
        // hidden and a mux-error toast appears.
        Observable.just(1).subscribeOn(Schedulers.newThread())
                .compose(LifecycleTransformers.bindActivity(activity))
                .subscribe(new ActionConsumer() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onItem(Object obj) {
                        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 13871, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onResult((Integer) obj);
                    }

                    public void onResult(Integer integer) {
                        if (PatchProxy.proxy(new Object[]{integer}, this, changeQuickRedirect, false, 13870, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (success) {
                            activity.hideLoadingDialog();
                            shareController.show();
                        } else {
                            activity.hideLoadingDialog();
                            ToastUtils.showShortResId(R.string.el_screen_record_mux_error);
                        }
                    }
                });
    }

    /**
     * 录屏结束，准备开始分享请求，中间过程想象显示Loading等
     */
    private void muxAndFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13855, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows the progress dialog, then muxes on a new thread 200 ms later.
        activity.showProgressDialog();
        Observable.timer(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread())
                .subscribe(new ActionConsumer() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onItem(Object obj) {
                        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 13869, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onResult((Long) obj);
                    }

                    public void onResult(Long aLong) {
                        if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 13868, new Class[]{Long.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A failed mux is retried once. Success needs a 0 code and a non-null mux
                        // file with non-zero length, so a 0 code with an empty file still counts
                        // as failure. The manager is reset after the result is handed on.
                        muxResult = muxVideo();
                        if (muxResult != 0) {
                            KTVLog.e(TAG, "合成失败，重试一次");
                            muxResult = muxVideo();
                        }
                        handleMuxResult(!(muxResult != 0 || ScreenRecordManager.getInstance().getMuxFile() == null || ScreenRecordManager.getInstance().getMuxFile().length() == 0));
                        ScreenRecordManager.getInstance().reset();
                    }
                });
    }

    private void onDialogDismissed(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 13860, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Only a back-key release while recording is consumed: it stops the recording and keeps the
     * dialog open. Any other key, or back when idle, returns false so the dialog's default key
     * handling applies.
     */
    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dialog, new Integer(keyCode), event}, this, changeQuickRedirect, false, 13859, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (KeyEvent.ACTION_UP == event.getAction()) {
                if (recording) {
                    stopRecording(false, true);
                    return true;
                }
            }
        }
        return false;
    }

    private void initDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13841, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Builds the views only once; later calls leave the existing dialog as it is.
        if (dialog == null) {
            View rootView = activity.getLayoutInflater().inflate(R.layout.el_dialog_record_screen, null);
            dialog = LiveDialogs.createTranslucentDialog(activity, rootView);
            dialog.setContentView(rootView);

            recordButton = rootView.findViewById(R.id.screen_record_btn);
            thumbLayout = rootView.findViewById(R.id.screen_record_thumb);
            View weightView = rootView.findViewById(R.id.screen_record_weight_view);
            progressBar = rootView.findViewById(R.id.screen_record_progress);
            // The bar counts milliseconds, so with the default 60 seconds its max is 60,000, the
            // same unit as elapsedMs.
            progressBar.setMax(maxSeconds * 1000);
            closeButton = rootView.findViewById(R.id.screen_record_close_iv);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) weightView.getLayoutParams();
            // Uses integer division: the defaults give 60 / 5 - 1 = 11, and min 7 with max 60
            // gives 8 - 1 = 7.
            layoutParams.weight = maxSeconds / minSeconds - 1;

            recordButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            dialog.setOnDismissListener(di -> onDialogDismissed(di));
            dialog.setOnKeyListener((di, keyCode, event) -> onDialogKey(di, keyCode, event));
        }
    }

    private void updateProgress(Long l) throws Exception {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 13858, new Class[]{Long.class}, Void.TYPE).isSupported) {
            return;
        }
        // Adds a fixed 100 per tick whatever the tick value, so progress follows the tick count.
        // On reaching maxSeconds * 1000 the recording stops with the toast enabled.
        elapsedMs += 100;
        progressBar.setProgress(elapsedMs);
        if (elapsedMs >= maxSeconds * 1000) {
            stopRecording(false, true);
        }
    }

    private void subscribeStopEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13839, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Listens for ElRecordScreenStopEvent for the life of the activity; the Object overload
        // casts each event and forwards it to handleStop.
        RxBus.getInstance().observeEvents(ElRecordScreenStopEvent.class)
                .compose(LifecycleTransformers.bindActivity(activity))
                .subscribe(new SafeObserver() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onRxBusEvent(@NonNull ElRecordScreenStopEvent elRecordScreenStopEvent) {
                        if (PatchProxy.proxy(new Object[]{elRecordScreenStopEvent}, this, changeQuickRedirect, false, 13863, new Class[]{ElRecordScreenStopEvent.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleStop();
                    }

                    @Override
                    public void onRxBusEvent(@NonNull Object obj) {
                        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 13864, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onRxBusEvent((ElRecordScreenStopEvent) obj);
                    }
                });
    }

    @TargetApi(21)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 13848, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // The listener hears about every capture result, refusals included; only request code 101
        // with RESULT_OK and non-null data starts the service.
        if (recordListener != null) {
            recordListener.onCaptureResult();
        }
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            startRecordService(resultCode, data);
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setRecordListener(RecordStateListener recordListener) {
        this.recordListener = recordListener;
    }

    public void setSessionInfo(SessionInfo info) {
        this.sessionInfo = info;
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13840, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears the screen-record directory first, so earlier files are removed even when the
        // activity is no longer valid and the dialog is not shown.
        FileUtils.deleteFile(StorageDirs.getScreenRecordDir());
        if (!ActivityChecker.isActivityValid(activity)) {
            return;
        }
        dialog.show();
    }

    @TargetApi(21)
    public void stopRecording(boolean fromDismiss, boolean showToast) {
        if (PatchProxy.proxy(new Object[]{fromDismiss ? (byte) 1 : (byte) 0, showToast ? (byte) 1 : (byte) 0},
                this, changeQuickRedirect, false, 13853, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Disposing first ends the progress ticks, so updateProgress cannot call stop again.
        if (timerSubscription != null) {
            timerSubscription.dispose();
        }

        this.showToast = showToast;
        // A stop from a dismiss clears canStop so the following stop event does not lead to
        // muxing; any other stop allows it.
        this.canStop = !fromDismiss;
        this.recording = false;
        this.thumbLayout.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
        this.progressBar.setProgress(0);

        recordButton.setFromCornerRadius(DensityUtils.dpToPx(5.0F));
        recordButton.setToCornerRadius(recordButton.getWidth() >> 1);
        recordButton.setFromWidth(0.7f);
        recordButton.setToWidth(1f);
        recordButton.playAnimation();

        if (recordListener != null) {
            recordListener.onRecordStop();
        }

        // Stopping the service ends capture; muxing is started later by handleStop, not here.
        Intent intent = new Intent(activity, ElRecordScreenService.class);
        activity.stopService(intent);
    }

    public void stopAndHide(boolean fromDismiss, boolean showToast) {
        if (PatchProxy.proxy(new Object[]{fromDismiss ? (byte) 1 : (byte) 0, showToast ? (byte) 1 : (byte) 0},
                this, changeQuickRedirect, false, 13842, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // stopRecording runs only while recording, but the dialog is hidden in both cases.
        if (recording) {
            stopRecording(fromDismiss, showToast);
        }
        hideDialog();
    }

    @Override
    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    @Override
    public int getPreviewWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13851, new Class[0],
                Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Half the window width, rounded down to an even number: 1080 gives 540, and 1082 gives
        // 541 and then 540.
        int width = activity.getWindow().getDecorView().getWidth() / 2;
        return (width & 1) != 0 ? width - 1 : width;
    }

    @Override
    public int getPreviewHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13852, new Class[0],
                Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Same halving and even rounding for the height: 2340 gives 1170, and 2342 gives 1171 and
        // then 1170.
        int height = activity.getWindow().getDecorView().getHeight() / 2;
        return (height & 1) != 0 ? height - 1 : height;
    }

    @Override
    public LiveBaseActivity getActivity() {
        return activity;
    }

    public boolean isRecording() {
        return recording;
    }

    public int muxVideo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13856, new Class[0],
                Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The video and audio files must both be present and createMuxFile must return a file;
        // otherwise -1 is returned, which muxAndFinish treats as failure. When all three are
        // present, the result is muxmp4's code for the two input paths and the output path.
        if (ScreenRecordManager.getInstance().getAudioFile() != null &&
                ScreenRecordManager.getInstance().getVideoFile() != null) {
            File localMux = ScreenRecordManager.getInstance().createMuxFile();
            if (localMux != null) {
                return new VideoMuxer().muxmp4(
                        ScreenRecordManager.getInstance().getVideoFile().getPath(),
                        ScreenRecordManager.getInstance().getAudioFile().getPath(),
                        localMux.getPath());
            }
        }
        return -1;
    }

    public void release() {
    }

    @TargetApi(21)
    public void requestScreenCapture() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13847, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Request code 101 is the value onActivityResult checks; a device without the capture
            // activity gets a not-supported toast instead.
            Intent intent = projectionManager.createScreenCaptureIntent();
            activity.startActivityForResult(intent, 101);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortText("该设备暂不支持该功能");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13843, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int viewId = v.getId();
        // A rapid click only shows a touch-safety toast. The consent flag defaults to true, so the
        // first tap shows the permission dialog; after agreement, taps toggle recording directly.
        // Both paths record the click with the analytics helper.
        if (viewId == R.id.screen_record_btn) {
            if (DeviceInfoUtils.isRapidClick()) {
                ToastUtils.showShortResId(R.string.el_screen_record_touch_safe);
            } else if (PreferenceManager2.getInstance().getBoolean("el_screen_record_permission", true)) {
                showPermissionDialog();
            } else {
                toggleRecording();
            }
        } else if (viewId == R.id.screen_record_close_iv) {
            hideDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void handleStop() {
        // Runs for each stop event and does nothing when the last stop came from a dismiss. A clip
        // under minSeconds, such as 3,000 ms against 5 seconds, only restores the close button and
        // shows the too-short toast if the stop asked for it. Longer clips hide the dialog and
        // start muxing.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13854, new Class[0], Void.TYPE).isSupported || !canStop) {
            return;
        }
        if (elapsedMs < minSeconds * 1000) {
            closeButton.setVisibility(View.VISIBLE);
            if (showToast) {
                ToastUtils.showShortText(activity.getString(R.string.el_record_time_not_enough, minSeconds));
            }
        } else {
            hideDialog();
            muxAndFinish();
        }
    }

    /**
     * 弹窗关闭监听器
     */
    public interface DismissListener {
        /**
         * Called from the dialog's dismiss listener, whatever caused the dismiss.
         */
        void onDismiss();
    }

    /**
     * 录屏状态监听器
     */
    public interface RecordStateListener {
        /**
         * onRecordRequest fires before the capture prompt, onCaptureResult on every activity
         * result passed in, onRecordStart after the service is started, and onRecordStop on each
         * stopRecording call.
         */
        void onRecordRequest();
        void onRecordStart();
        void onRecordStop();
        void onCaptureResult();
    }

}
