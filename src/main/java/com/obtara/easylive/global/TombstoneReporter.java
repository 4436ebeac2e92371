/*
 * Uploads native crash files from a directory path given by the native layer, one multipart
 * request per file. Each file is deleted only after its upload succeeds, so a failed upload is
 * tried again on a later call. The directory is listed on the calling thread. The uploads run on a
 * new thread that waits 5 seconds before starting and 5 seconds after each entry.
 */
package com.obtara.easylive.global;

import android.os.SystemClock;

import com.tortavio.songstudio.Songstudio;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.special.rx.IoSchedulers;
import com.obtara.easylive.utils.ElNativeFilePathUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传 native 端 crash 文件
 */
public class TombstoneReporter {
    private static final String TAG = "i";

    /**
     * 上传 native 端 crash 文件，上传成功后删除该文件
     */
    public static void reportTombstones() {
        // listFiles returns null when the directory is missing or unreadable; that case and an
        // empty directory both return without starting a thread.
        final File[] tombFiles = new File(ElNativeFilePathUtil.getTombsFileDirFromNative()).listFiles();
        if (tombFiles == null || tombFiles.length == 0) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(5000);
                try {
                    for (File aTombFile : tombFiles) {
                        // Empty or already removed files are skipped, but the pause after each
                        // entry still happens.
                        if (aTombFile != null && aTombFile.exists() && aTombFile.length() > 0) {
                            KTVLog.d(TAG, "aTombFile" + aTombFile.getName() + " is uploading.");
                            // A final copy is needed because the anonymous observer below captures
                            // it.
                            final File tombFile = aTombFile;
                            // Each file is sent as raw bytes in the "crashfile" form field, under
                            // its own name.
                            MultipartBody.Part crashfileBody = MultipartBody.Part.createFormData("crashfile", tombFile.getName(),
                                    RequestBody.create(MediaType.parse("application/octet-stream"), tombFile));
                            // The native library's commit version is sent with each file.
                            ApiManager.getInstance().getCrashApi().uploadNativeCrashReport(Songstudio.getInstance().getCommitVersion(), crashfileBody)
                                    .subscribeOn(IoSchedulers.get())
                                    .observeOn(IoSchedulers.get())
                                    .subscribe(new ResultObserver<Object>() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            // The file is deleted only on success; if the delete
                                            // fails, this is just logged.
                                            boolean deleted = tombFile.delete();
                                            if (deleted) {
                                                KTVLog.i(TAG, "aTombFile report :  " + tombFile.getName() + " is delete");
                                            } else {
                                                KTVLog.i(TAG, "aTombFile report :  " + tombFile.getName() + " not delete");
                                            }
                                        }
                                    });
                        }
                        // Spaces the requests 5 seconds apart; uploads are started without waiting
                        // for the previous one to finish.
                        Thread.sleep(5000);
                    }
                } catch (Exception e) {
                    // Any exception, including an interrupt during a sleep, ends the loop, so the
                    // remaining files wait for the next call.
                    KTVLog.e(TAG, "ErrorReoprter error : " + e.getMessage());
                }
            }
        }).start();
    }

}
