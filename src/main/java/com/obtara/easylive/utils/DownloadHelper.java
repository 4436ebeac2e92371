/*
 * Downloads a URL to a target path and reports progress as an Observable of integers, ending with
 * 100 on success. A target whose MD5 already matches the given checksum short-circuits to a single
 * 100 without any network work. Otherwise the download goes to a ".tmp" file beside the target,
 * which is checked against the checksum and only then copied over the target. The deletions of the
 * target and temp file happen when the method is called, while the request is only enqueued once
 * the Observable is subscribed, so each subscription starts a new download.
 */
package com.obtara.easylive.utils;

import com.obtara.common.utils.FileUtils;
import com.obtara.easylive.base.app.util.FileCopier;
import com.obtara.easylive.net.downloader.base.DownloadListener;
import com.obtara.easylive.net.downloader.base.DownloadManager;
import com.obtara.easylive.net.downloader.base.DownloadRequest;
import com.obtara.easylive.net.downloader.task.SimpleDownloadTask;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

/**
 * 简单文件下载工具类
 */

public class DownloadHelper {

    public static Observable<Integer> downloadFile(String url, String target) {
        return downloadFileWithChecksum(url, target, null);
    }

    /**
     * @param url         下载地址
     * @param target      目标文件路径
     * @param fileCheckSum 期望结果文件的md5校验码，为空则不进行校验
     * @return 下载进度
     */
    public static Observable<Integer> downloadFileWithChecksum(String url, String target, String fileCheckSum) {
        // 文件已存在且md5正确
        if (fileCheckSum != null && FileUtils.verifyFileMd5(target, fileCheckSum)) {
            // Only this shortcut path is moved to the main thread; the download path emits on
            // whichever thread the listener is called from.
            return Observable.just(100)
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            // Runs when no checksum is given too, so an existing target is always removed before
            // downloading.
            FileUtils.deleteFileByPath(target);
        }

        // 临时文件
        final String tempPath = target + ".tmp";
        FileUtils.deleteFileByPath(tempPath);

        // 创建下载Request
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            DownloadRequest request = new DownloadRequest(SimpleDownloadTask.class, url, tempPath, new DownloadListener() {

                @Override
                public void onDownloadProgress(int progress) {
                    emitter.onNext(progress);
                }

                // Emits nothing on cancel, so a subscriber sees neither completion nor an error.
                @Override
                public void onDownloadCancel() {
                }

                @Override
                public void onErrorResponse(int receiverCode) {
                    emitter.onError(new RuntimeException("下载失败"));
                }

                @Override
                public void onSuccessResponse(Object response) {
                    try {
                        // Verification happens before the copy so a corrupt download never
                        // replaces the target file.
                        if (fileCheckSum != null && !FileUtils.verifyFileMd5(tempPath, fileCheckSum)) {
                            emitter.onError(new RuntimeException("文件校验失败"));
                            return;
                        }
                        FileCopier.copy(new File(tempPath), new File(target));
                        emitter.onNext(100);
                        emitter.onComplete();

                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                }
            });

            DownloadManager.getInstance().enqueue(request);
        });
    }

}
