/*
 * Prompts the user to install a newer app build described by an UpdateInfo, then downloads it,
 * verifies it and opens the system installer. A check call stores the offer and shows the prompt
 * dialog. Confirming starts a download whose listener feeds an RxJava stream, subscribed on an io
 * thread and observed on the main thread. Progress goes to a dialog or, once the user sends the
 * download to the background, to a notification that shares one fixed id with the cancel call. On
 * completion the file's MD5 is compared with the expected value, and a mismatch deletes the file
 * instead of installing it.
 */
package com.obtara.easylive.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.tortavio.base.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.net.downloader.base.DownloadListener;
import com.obtara.easylive.net.downloader.base.DownloadManager;
import com.obtara.easylive.net.downloader.base.DownloadRequest;
import com.obtara.easylive.net.downloader.task.SimpleDownloadTask;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.FileUtils;
import com.obtara.easylive.utils.Md5Util;
import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ThreadIoUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class UpdateManager {
    /**
     * Set once per instance by a check call; while it is non-null, further check calls are
     * ignored.
     */
    private UpdateInfo updateInfo;
    private Activity activity;
    private Dialog progressDialog;
    private ProgressBar progressBar = null;
    private TextView progressText;
    private Dialog updateDialog;
    /**
     * Download target, kept for the MD5 check and the install intent after completion.
     */
    private File apkFile;
    private String apkName;
    /**
     * Prompt window size in dp, converted to pixels when the dialog is shown.
     */
    private int dialogWidth = 250;
    private int dialogHeight = 392;
    /**
     * Substrings looked for in the force flag; showUpdateContentDialog and showDownloadDialog use
     * them.
     */
    private String randomFlag = "random";
    private String mustFlag = "must";
    /**
     * Fetched lazily by cancelNotification; it is separate from the compat manager used to post
     * progress.
     */
    NotificationManager systemNotificationManager = null;
    /**
     * Non-null only after the user chooses to run the download in the background, and progress
     * updates to the notification are skipped until then.
     */
    NotificationCompat.Builder notificationBuilder;
    NotificationManagerCompat notificationManager;


    /**
     * 获取更新器对象
     */
    public static UpdateManager getInstance() {
        // Returns a new object on each call, so the stored offer and the dialogs belong to that
        // one instance.
        return new UpdateManager();
    }

    public void checkUpdate(Activity activity, UpdateInfo updateInfo) {
        if (ValidateUtils.isNotNull(this.updateInfo)) {
            return;
        }
        if (ValidateUtils.isNull(updateInfo)) {
            return;
        }
        boolean isValidUpdate = isValidUpdate(updateInfo);
        if (!isValidUpdate) {
            return;
        }
        this.activity = activity;
        this.updateInfo = updateInfo;
        // The prompt appears 5000 ms later on the main thread, using the activity stored above.
        // That activity may be finishing by then, which showUpdateContentDialog checks.
        ThreadIoUtils.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                showUpdateDialog(UpdateManager.this.activity);
            }
        }, 5000);
    }


    /**
     * Prompts at once for a given URL and MD5 without calling isValidUpdate, which would reject
     * the offer because it carries the installed version code.
     */
    public void checkTestUpdate(Activity activity, String url, String md5) {
        if (ValidateUtils.isNotNull(this.updateInfo)) {
            return;
        }
        if (StringUtils.isBlank(url) || StringUtils.isBlank(md5)) {
            return;
        }
        // Stored before building, because buildTestUpdateInfo reads its string resource through
        // this field.
        this.activity = activity;
        this.updateInfo = buildTestUpdateInfo(url, md5);
        showUpdateDialog(this.activity);
    }

    private UpdateInfo buildTestUpdateInfo(String url, String md5) {
        UpdateInfo updateInfo = new UpdateInfo();
        // This flag contains neither "random" nor "must", so the prompt keeps its cancel option.
        updateInfo.setMustupdate("update");
        updateInfo.setUpdateinfo(activity.getString(R.string.el_update_test_message));
        updateInfo.setUpdatemd5(md5);
        updateInfo.setUpdateurl(url);
        updateInfo.setVersioncode(AppUtil.getVersionCode());
        return updateInfo;
    }

    private boolean isValidUpdate(UpdateInfo updateInfo) {
        if (ValidateUtils.isNull(updateInfo)) {
            return false;
        }
        String updateUrl = updateInfo.getUpdateurl();
        String md5 = updateInfo.getUpdatemd5();
        // An offer without a URL or an MD5 is rejected, since the MD5 both names and verifies the
        // download.
        if (TextUtils.isEmpty(updateUrl) || TextUtils.isEmpty(md5)) {
            return false;
        }
        // With version 120 installed, an offer of 121 passes and an offer of 120 fails.
        int versionCode = updateInfo.getVersioncode();
        // Only a version code above the installed one counts as an update.
        return versionCode > AppUtil.getVersionCode();
    }

    private void showUpdateDialog(final Activity activity) {
        if (ValidateUtils.isNull(updateInfo)) {
            return;
        }
        String content = updateInfo.getUpdateinfo();
        // A missing or empty description falls back to the default message resource.
        if (content == null || "".equals(content)) {
            content = activity.getString(R.string.el_update_message);
        }
        showUpdateContentDialog(content);
    }

    /**
     * 更新提示框
     */
    private void showUpdateContentDialog(String content) {

        // Also guards the delayed call from checkUpdate, which may run after the activity has
        // started finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.el_dialog_update, null);
        final TextView cancleTv = (TextView) contentView.findViewById(R.id.el_update_cancel_tv);
        final TextView okTv = (TextView) contentView.findViewById(R.id.el_update_ok_tv);
        final TextView titleTv = (TextView) contentView.findViewById(R.id.el_update_dialog_title_tv);
        final TextView contentTv = (TextView) contentView.findViewById(R.id.el_update_dialog_content_tv);

        String mustupdate = updateInfo.getMustupdate();

        // Any flag containing either substring hides cancel, leaving install as the only button.
        if (mustupdate.contains(randomFlag) || mustupdate.contains(mustFlag)) {
            cancleTv.setVisibility(View.GONE);
        } else {
            cancleTv.setVisibility(View.VISIBLE);
        }

        titleTv.setText(activity
                .getResources().getString(R.string.el_update_title));
        contentTv.setText(content);
        cancleTv.setText(Html.fromHtml("<u>"
                + activity
                        .getResources().getString(R.string.el_update_cancel)
                + "</u>"));

        // The dialog is created once per instance. The back-key listener is attached only then,
        // and only when the flag equals "must" exactly; it returns true for back presses so they
        // are consumed.
        if (updateDialog == null) {
            updateDialog = DialogHelper.createCenterDialog(activity, contentView, false);
            if (mustFlag.equals(mustupdate)) {
                updateDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                        return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
                    }
                });
            }
        } else {
            updateDialog.dismiss();
        }
        final Window window = updateDialog.getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // With the default fields this is 250 by 392 dp.
        layoutParams.width = DisplayUtil.dpToPx(dialogWidth);
        layoutParams.height = DisplayUtil.dpToPx(dialogHeight);
        window.setAttributes(layoutParams);
        updateDialog.show();

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The download starts before the prompt closes, and startDownload shows the
                // progress dialog.
                startDownload();
                updateDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                updateDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void startDownload() {
        if (ValidateUtils.isNull(this.updateInfo)) {
            return;
        }
        final String updateUrl = updateInfo.getUpdateurl();
        final String updatemd5 = updateInfo.getUpdatemd5();
        // The file is named after the expected MD5, so an MD5 of abc gives abc.apk. Without a URL
        // or MD5 the name keeps its previous value, and a blank name aborts.
        if (!TextUtils.isEmpty(updateUrl) && !TextUtils.isEmpty(updatemd5)) {
            apkName = updatemd5 + ".apk";
        }
        if (StringUtils.isBlank(apkName)) {
            return;
        }

        apkFile = PathUtils.cleanApkDir(apkName);
        showDownloadDialog(activity);
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<Integer> emitter) throws Exception {
                DownloadRequest request = new DownloadRequest(SimpleDownloadTask.class, updateUrl,
                        apkFile.getAbsolutePath(), new DownloadListener() {
                    @Override
                    public void onDownloadProgress(int progress) {
                        emitter.onNext(progress);
                    }

                    @Override
                    public void onErrorResponse(int errorType) {
                        // Carries the URL as the message; the subscriber closes the dialog and
                        // the notification and shows a failure toast.
                        emitter.onError(new RuntimeException(updateUrl));
                    }

                    @Override
                    public void onSuccessResponse(Object response) {
                        // Sends 100 before completing so the bar ends full even if the last
                        // progress event was lower.
                        emitter.onNext(100);
                        emitter.onComplete();
                    }

                    @Override
                    public void onDownloadCancel() {

                    }
                });
                DownloadManager.getInstance().enqueue(request);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {
                        // Runs on the main thread with values capped at 100. While the dialog is
                        // showing, progress above 1 updates its bar and text. Values of 0 or 1, or
                        // any value once the dialog is hidden, go to the notification, which is
                        // skipped if none was posted.
                        int progress = Math.min(integer, 100);
                        if (progressDialog != null && progressDialog.isShowing() && progress > 1) {
                            progressBar.setProgress(progress);
                            updateProgress(progress);
                        } else {
                            updateNotificationProgress(activity, progress);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Closes both progress displays, since either one may be active.
                        dismissProgressDialog();
                        cancelNotification(activity);
                        ToastUtils.showShortMessage("下载失败");
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                        // Hashes the downloaded file, and only an exact string match installs it;
                        // otherwise the file is deleted and a toast is shown.
                        String md5 = Md5Util.fileMd5(apkFile);
                        if (!TextUtils.isEmpty(md5) && md5.equals(updatemd5)) {
                            installApk(activity);
                        } else {
                            FileUtils.deleteRecursively(apkFile);
                            ToastUtils.showShortMessage("下载校验文件失败");
                        }
                    }
                });
    }

    /**
     * 显示下载进度对话框
     */
    private void showDownloadDialog(Activity activity) {

        if (activity.isFinishing() ) {
            return;
        }

        // Reuses a dialog that is still showing; otherwise builds a fresh one with its bar at 0.
        if (progressDialog == null || !progressDialog.isShowing()) {

            LayoutInflater inflater = LayoutInflater.from(activity);
            View progressView = inflater.inflate(
                    R.layout.el_upload_popup_box, null);

            progressBar = (ProgressBar) progressView
                    .findViewById(R.id.upload_progress);
            progressBar.setProgress(0);
            progressText = (TextView) progressView
                    .findViewById(R.id.progress_text);

            // A flag of exactly "must" gets no background button, so the user must wait. Other
            // flags get a button that posts a notification and closes the dialog, after which
            // progress moves to the notification.
            if (mustFlag.equals(updateInfo.getMustupdate())) {
                progressDialog = DialogHelper.showViewDialog(activity
                        , activity.getString(R.string.el_update_download), progressView, null, null);
            } else {
                progressDialog = DialogHelper.showViewDialog(activity
                        , activity.getString(R.string.el_update_download), progressView, activity.getString(R.string.el_update_run_background)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(final DialogInterface dialog, final int which) {
                                showDownloadNotification(activity);
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
            }
        }

        // Not cancelable, so only completion, failure or the background button close it.
        progressDialog.setCancelable(false);
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    private void updateProgress(int progress) {
        // progress is an int, so comparing it with 0.5 admits 1 and up; exceptions thrown while
        // setting the views are printed and ignored.
        if (progress > 0.5 && !activity.isFinishing()) {
            try {
                progressText.setText(progress + "%");
                progressBar.setProgress(progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dismissProgressDialog() {
        // The field is cleared only when the dialog was showing. A dialog closed by the background
        // button stays referenced but not showing, which onNext treats as hidden.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    private void showDownloadNotification(Activity activity) {

        // The manager and builder are kept in fields so updateNotificationProgress can repost the
        // same notification with new progress.
        notificationManager = NotificationManagerCompat.from(activity);

        // On API 26 and above the channel must exist before posting, and its id must match the one
        // given to the builder.
        createNotificationChannel(activity);

        notificationBuilder = new NotificationCompat
                .Builder(activity, "easy_live_channel_update")
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.el_ic_update_notice)
                .setContentTitle(activity.getString(R.string.el_downloading_new_version))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(false)
                .setContentText(activity.getString(R.string.el_update_progress, "0") + "%")
                .setProgress(100, 0, false);

        // The progress updates and the cancel call use this same fixed id, so each post replaces
        // this notification.
        notificationManager.notify(12934445, notificationBuilder.build());
    }

    private static void createNotificationChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // Created once, and later calls find the channel and leave it unchanged.
            if (notificationManager.getNotificationChannel("easy_live_channel_update") == null) {
                String name = "\u4e50\u97f3";
                String description = "\u901a\u77e5";
                int importance = android.app.NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel("easy_live_channel_update", name, importance);
                channel.setDescription(description);
                channel.setShowBadge(true);

                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    private void updateNotificationProgress(Activity activity,int progress) {
        if (notificationBuilder != null) {
            // Reposts under the shared id with a determinate bar out of 100, and with text built
            // from the progress resource followed by a percent sign.
            notificationBuilder.setProgress(100, progress, false);
            notificationBuilder.setContentText(activity.getString(R.string.el_update_progress, String.valueOf(progress)) + "%");
            notificationManager.notify(12934445, notificationBuilder.build());
        }
    }

    private void cancelNotification(Activity activity) {
        // Uses the system manager, fetched once; cancelling an id that is not posted has no
        // effect.
        if (systemNotificationManager == null) {
            systemNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        systemNotificationManager.cancel(12934445);
    }

    private void installApk(final Activity activity) {
        // Removes the progress notification, which does not go away by itself.
        cancelNotification(activity);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // The package-archive MIME type sends the intent to the system installer.
        intent.setDataAndType(FileUtils.getFileUri(apkFile), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 24 on, the installer is granted read access to the file's uri through this
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivity(intent);
    }
}
