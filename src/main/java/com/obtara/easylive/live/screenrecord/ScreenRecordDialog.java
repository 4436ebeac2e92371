/*
 * Runs the live-room screen-recording dialog. Tapping the record button asks for in-app consent
 * once, then requests the system screen-capture permission. A granted result starts the recording
 * service with the configured bitrate, fps and half-window size. While recording, a 100 ms timer
 * fills the progress bar and stops recording at the configured maximum. When a stop event arrives
 * on the event bus, a saved recording that is long enough has its separate video and audio files
 * muxed into one output, and the share panel appears on success. The flags set by stopRecording
 * are read later by the stop-event handler.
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.rxbus.BaseRxObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.view.ui.RecordButton;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.ShareVideoConfig;
import com.obtara.easylive.special.rx.ConsumerCallback;
import com.obtara.easylive.special.util.ElPermissionDialog;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.FileUtils;
import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.ToastUtils;

import com.obtara.easylive.global.GlobalFlags;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenRecordDialog implements View.OnClickListener, ScreenRecordSharePanel.ShareHost {

    private static final String TAG = ScreenRecordDialog.class.getSimpleName();
    private final LiveBaseActivity activity;
    private RecordButton recordButton;
    private ProgressBar progressBar;
    private LinearLayout thumbLayout;
    private ImageView closeButton;
    private Dialog dialog;

    private DismissListener dismissListener;
    private RecordStateCallback recordCallback;
    private final MediaProjectionManager projectionManager;
    /**
     * Bits per second and frames per second handed to the recording service; see the constructor
     * for how they fall back to defaults.
     */
    private final int bitrate, fps;
    /**
     * Recordings shorter than this many seconds are not merged when the stop event arrives.
     */
    private final int minSeconds;
    /**
     * Sets the progress bar range and the point where the timer stops recording by itself.
     */
    private final int maxSeconds;
    /**
     * Set by showRecordingUi and cleared by stopRecording; decides whether a button tap starts or
     * stops, and whether back is consumed.
     */
    private boolean recording;
    private final ScreenRecordSharePanel sharePanel;
    /**
     * Counted in 100 ms steps by the UI timer rather than read from a clock; compared against
     * minSeconds when the stop event arrives.
     */
    private int elapsedMs;
    private Disposable timerDisposable;
    private SessionInfo sessionInfo;
    /**
     * Snapshot of the last stopRecording call, read later by onStopEvent.
     */
    private boolean showShortToast;
    /**
     * False after a cancelled stop, which makes onStopEvent ignore the next stop event.
     */
    private boolean saveOnStop;
    /**
     * Muxer return code; 0 is treated as success.
     */
    private int mergeResult = 0;

    public ScreenRecordDialog(LiveBaseActivity activity, ShareVideoConfig shareVideoConfig) {
        this.activity = activity;
        // The config value is read as kbps and used only when above 1500: 2000 gives 2,000,000
        // bps, while 1200 or a null config gives 1,500,000.
        this.bitrate = shareVideoConfig != null && shareVideoConfig.getBitrate() > 1500 ? shareVideoConfig.getBitrate() * 1000 : 1500 * 1000;
        // A zero in any field means unset, so the defaults are 15 fps, 5 s minimum and 60 s
        // maximum.
        this.fps = shareVideoConfig != null && shareVideoConfig.getFps() != 0 ? shareVideoConfig.getFps() : 15;
        this.minSeconds = shareVideoConfig != null && shareVideoConfig.getMin() != 0 ? shareVideoConfig.getMin() : 5;
        this.maxSeconds = shareVideoConfig != null && shareVideoConfig.getMax() != 0 ? shareVideoConfig.getMax() : 60;

        projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        sharePanel = new ScreenRecordSharePanel(this);
        // Must come after minSeconds and maxSeconds are assigned, because initDialog uses both for
        // the progress range and the spacer weight.
        initDialog();
        subscribeStopEvent();
        GlobalFlags.enabled = false;
    }

    /**
     * Starting only requests the capture permission; recording actually begins later, in
     * onActivityResult. When already recording, it stops with saving and with the too-short toast
     * enabled.
     */
    private synchronized void toggleRecording() {
        if (!recording) {
            if (recordCallback != null) {
                recordCallback.onRequestPermission();
            }
            AnalyticsHelper.onEvent(activity, "直播_录制按钮_录制");
            requestPermission();
        } else {
            stopRecording(false, true);
        }
    }

    @SuppressLint("CheckResult")
    private void dismissDialogDelayed() {
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .compose(ApiTransformers.composeOnMain(activity))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        closeButton.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }
                });
    }

    private void showRecordingUi() {
        recording = true;
        progressBar.setVisibility(View.VISIBLE);
        thumbLayout.setVisibility(View.VISIBLE);
        // The button morphs from a circle (radius is half its width) into a 5 dp rounded square
        // shrunk to 70% width; stopRecording plays the reverse.
        recordButton.setFromCornerRadius(recordButton.getWidth() >> 1);
        recordButton.setToCornerRadius(DisplayUtil.dpToPx(5f));
        recordButton.setFromWidth(1f);
        recordButton.setToWidth(0.7f);
        recordButton.playAnimation();
        closeButton.setVisibility(View.GONE);
        if (recordCallback != null) {
            recordCallback.onRecordStart();
        }
        // Reset before the timer starts so the minimum-length check only counts this recording.
        elapsedMs = 0;
        // Ticks every 100 ms and is bound to the activity lifecycle; the tick value is ignored and
        // updateProgress adds a fixed 100 each time.
        timerDisposable = Observable.interval(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .compose(ApiTransformers.composeWithLifecycle(activity))
                .doOnNext(aLong -> updateProgress(aLong))
                .subscribe();
    }

    /**
     * Agreeing stores false under the consent key so later taps skip this dialog and go straight
     * to toggleRecording. Refusing stores nothing, so the dialog appears again on the next tap.
     */
    private void showPermissionDialog() {
        ElPermissionDialog dialog = ElPermissionDialog.newInstance(activity.getString(R.string.el_screen_record_permission));
        dialog.setPermissionListener(new ElPermissionDialog.OnPermissionActionListener() {
            @Override
            public void onAgree(Context context) {
                PreferenceHelper.getInstance().putBoolean("el_screen_record_permission", false);
                toggleRecording();
            }

            @Override
            public void onRefuse() {

            }
        });
        dialog.show(activity.getSupportFragmentManager(), "el_screen_record_fragment");
    }

    /**
     * Passes the projection result code and data along with the encoding parameters to the
     * service. Then it resets the share panel's upload state and switches the UI into recording
     * mode.
     */
    private void startRecordService(int resultCode, Intent data) {
        Intent intent = new Intent(activity, ElRecordScreenService.class);
        intent.putExtra("code", resultCode);
        intent.putExtra("data", data);
        intent.putExtra("bitrate", bitrate);
        intent.putExtra("fps", fps);
        intent.putExtra("width", getPreviewWidth());
        intent.putExtra("height", getPreviewHeight());
        activity.startService(intent);
        sharePanel.resetUploadState();
        showRecordingUi();
    }

    /**
     * Called from mergeVideos' background thread; the single emission hops to the main thread
     * before touching dialogs and the share panel.
     */
    private void onMergeFinished(boolean success) {
        Observable.just(1)
                .subscribeOn(Schedulers.newThread())
                .compose(ApiTransformers.composeOnMain(activity))
                .subscribe(new ConsumerCallback<Integer>() {
                    @Override
                    public void onValue(Integer integer) {

                        if (success) {
                            activity.hideLoadingDialog();
                            AnalyticsHelper.onEvent(activity, "录制_成功");
                            sharePanel.show();

                        } else {
                            activity.hideLoadingDialog();
                            ToastUtils.showShortResId(R.string.el_screen_record_mux_error);
                        }
                    }
                });

    }

    /**
     * Main-thread subscription to stop events; it is the path into onStopEvent here.
     */
    private void subscribeStopEvent() {
        RxBus.getDefault().observeEvents(ElRecordScreenStopEvent.class)
                .compose(ApiTransformers.composeOnMain(activity))
                .subscribe(new BaseRxObserver<ElRecordScreenStopEvent>() {
                    @Override
                    public void onRxBusEvent(@NonNull ElRecordScreenStopEvent o) {
                        onStopEvent();
                    }
                });
    }

    private void initDialog() {
        // The null guard keeps the views and listeners from being built twice.
        if (dialog == null) {
            View dialogView = activity.getLayoutInflater().inflate(R.layout.el_dialog_record_screen, null);
            dialog = DialogHelper.createTranslucentDialog(activity, dialogView);
            dialog.setContentView(dialogView);
            recordButton = dialogView.findViewById(R.id.screen_record_btn);
            thumbLayout = dialogView.findViewById(R.id.screen_record_thumb);
            View spaceView = dialogView.findViewById(R.id.screen_record_weight_view);
            progressBar = dialogView.findViewById(R.id.screen_record_progress);
            // The range is in milliseconds to match elapsedMs; the default of 60 s gives 60000.
            progressBar.setMax(maxSeconds * 1000);
            closeButton = dialogView.findViewById(R.id.screen_record_close_iv);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
            // Uses integer division: the defaults give 60 / 5 - 1 = 11, while a minimum of 7 gives
            // 60 / 7 - 1 = 7. minSeconds cannot be zero because a zero falls back to 5.
            layoutParams.weight = (maxSeconds / minSeconds - 1);
            recordButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            dialog.setOnDismissListener((dialogInterface) -> onDialogDismiss(dialogInterface));
            dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> onDialogKey(dialogInterface, keyCode, keyEvent));
        }
    }

    private void onDialogDismiss(DialogInterface dialogInterface) {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private boolean onDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Releasing back while recording stops with saving and consumes the key. Otherwise it
        // returns false, so the dialog's default back handling applies.
        if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == keyEvent.getAction() && recording) {
            stopRecording(false, true);
            return true;
        }
        return false;
    }

    /**
     * Runs on each timer tick. With a 60 s maximum, the 600th tick reaches 60000, and
     * stopRecording then disposes this timer.
     */
    private void updateProgress(Long aLong) throws Exception {
        elapsedMs += 100;
        progressBar.setProgress(elapsedMs);
        if (elapsedMs >= maxSeconds * 1000) {
            stopRecording(false, true);
        }
    }

    /**
     * Shows the progress dialog on the caller's thread, then muxes on a new thread after 200 ms. A
     * non-zero result is retried once. Success also requires an output file with non-zero length.
     * Temp files are cleared after the result is dispatched, whatever the outcome.
     */
    private void mergeVideos() {
        activity.showProgressDialog();
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new ConsumerCallback<Long>() {
                    @Override
                    public void onValue(Long aLong) {
                        mergeResult = mergeVideoFiles();
                        if (mergeResult != 0) {
                            KTVLog.e(TAG, "合成失败，重试一次");
                            mergeResult = mergeVideoFiles();
                        }
                        onMergeFinished(mergeResult == 0 && ScreenRecordManager.getInstance().getOutputFile() != null && ScreenRecordManager.getInstance().getOutputFile().length() != 0);
                        ScreenRecordManager.getInstance().clearTempFiles();
                    }
                });

    }

    /**
     * The host activity must forward its results here. The callback hears about every result, but
     * only request 101 with RESULT_OK and non-null data starts recording, so a denial leaves the
     * dialog idle.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (recordCallback != null) {
            recordCallback.onPermissionResult();
        }
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            startRecordService(resultCode, data);
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setRecordCallback(RecordStateCallback recordCallback) {
        this.recordCallback = recordCallback;
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    /**
     * Wipes the recording directory on every call, even when the activity is no longer alive and
     * nothing is shown.
     */
    public void show(){
        FileUtils.deleteRecursively(PathUtils.getScreenRecordDir());
        if (!ActivityChecker.isActivityAlive(activity)) {
            return;
        }
        dialog.show();
    }

    /**
     * cancel = true makes onStopEvent skip merging, and showToast controls the too-short toast.
     * The UI steps reverse those of showRecordingUi, and the recording service is stopped.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void stopRecording(boolean cancel, boolean showToast) {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        showShortToast = showToast;
        saveOnStop = !cancel;
        recording = false;
        thumbLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progressBar.setProgress(0);
        recordButton.setFromCornerRadius(DisplayUtil.dpToPx(5f));
        recordButton.setToCornerRadius(recordButton.getWidth() >> 1);
        recordButton.setFromWidth(0.7f);
        recordButton.setToWidth(1f);
        recordButton.playAnimation();
        if (recordCallback != null) {
            recordCallback.onRecordStop();
        }
        Intent service = new Intent(activity, ElRecordScreenService.class);
        activity.stopService(service);
    }

    /**
     * Stops only if a recording is in progress, but always dismisses after the delay.
     */
    public void closeRecording(boolean cancel, boolean showToast) {
        if (recording) {
            stopRecording(cancel, showToast);
        }
        dismissDialogDelayed();
    }

    @Override
    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    /**
     * Half the window width, rounded down to even: 1081 gives 540, and 1082 gives 541 and then
     * 540.
     */
    @Override
    public int getPreviewWidth() {
        int width = activity.getWindow().getDecorView()
                .getWidth() / 2;
        return width % 2 != 0 ? width - 1 : width;
    }

    @Override
    public int getPreviewHeight() {
        // Same halving and even rounding as the width: 1921 gives 960, and 1922 gives 961 and then
        // 960.
        int height = activity.getWindow().getDecorView()
                .getHeight() / 2;
        return height % 2 != 0 ? height - 1 : height;
    }

    @Override
    public LiveBaseActivity getActivity() {
        return activity;
    }

    /**
     * Returns -1 when either the video or the audio file is missing, or when no output file can be
     * created. Otherwise it returns the muxer's code, which mergeVideos treats as success only
     * when it is 0.
     */
    protected int mergeVideoFiles() {
        if (ScreenRecordManager.getInstance().getAudioFile() == null || ScreenRecordManager.getInstance().getVideoFile() == null) {
            return -1;
        }
        File mpegFile = ScreenRecordManager.getInstance().newOutputFile();
        if (mpegFile != null) {
            VideoMuxer muxer = new VideoMuxer();
            return muxer.muxmp4(ScreenRecordManager.getInstance().getVideoFile().getPath(), ScreenRecordManager.getInstance().getAudioFile().getPath(), mpegFile.getPath());
        }
        return -1;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void requestPermission() {
        try {
            Intent permissionIntent = projectionManager.createScreenCaptureIntent();
            // Request code 101 must match the check in onActivityResult.
            activity.startActivityForResult(permissionIntent, 101);

        }catch (ActivityNotFoundException e){
            ToastUtils.showShort("该设备暂不支持该功能");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.screen_record_btn) {
            // Rapid taps are rejected with a toast before any start or stop, which keeps the start
            // and stop sequences from overlapping.
            if (AppUtil.isFastClick()) {
                ToastUtils.showShortResId(R.string.el_screen_record_touch_safe);
            } else {
                // The consent key defaults to true, so the first tap shows the consent dialog.
                if (PreferenceHelper.getInstance().getBoolean("el_screen_record_permission", true)) {
                    showPermissionDialog();
                } else {
                    toggleRecording();
                }
            }
        } else if (v.getId() == R.id.screen_record_close_iv) {
            dismissDialogDelayed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Ignores the event after a cancelled stop. With the default 5 s minimum, an elapsedMs of 4900
     * keeps the dialog open, shows the close button and, if enabled, a toast. 5000 or more
     * dismisses the dialog and merges.
     */
    protected void onStopEvent() {
        if (!saveOnStop) {
            return;
        }
        if (elapsedMs < minSeconds * 1000) {
            closeButton.setVisibility(View.VISIBLE);
            if (showShortToast) {
                ToastUtils.showShort(activity.getString(R.string.el_record_time_not_enough, minSeconds));
            }
        } else {
            dismissDialogDelayed();
            mergeVideos();
        }
    }

    public boolean isRecording(){
        return recording;
    }

    public void release(){

    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * In order: onRequestPermission fires before the system prompt, onPermissionResult on every
     * forwarded result, onRecordStart once the service is started, and onRecordStop on each stop.
     */
    public interface RecordStateCallback {
        void onRecordStart();
        void onRecordStop();
        void onRequestPermission();
        void onPermissionResult();
    }
}
