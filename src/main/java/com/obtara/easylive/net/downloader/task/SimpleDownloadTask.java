/*
 * Downloads a file and hands the File to the listener on success. Every terminal callback notifies
 * the listener first and then calls release().
 */
package com.obtara.easylive.net.downloader.task;

import com.obtara.easylive.net.downloader.base.AbstractFileDownloader;
import com.obtara.easylive.net.downloader.base.DownloadListener;
import com.obtara.easylive.utils.FileUtils;

import java.io.File;

public class SimpleDownloadTask extends AbstractFileDownloader {
    @Override
    protected void onPrepare() {
        // Retries are turned off for this download.
        task.setRetryCount(0);
    }

    @Override
    protected void onProgress(int progress, long total) {
        task.setProgress(progress);
        DownloadListener listener = task.getListener();
        if (listener != null) {
            listener.onDownloadProgress(progress);
        }
    }

    @Override
    protected void onFileReady(File file, boolean has_cached) {
        DownloadListener listener = task.getListener();
        if (listener != null) {
            listener.onSuccessResponse(file);
        }
        // release() runs only after the listener has handled the file.
        release();
    }

    @Override
    protected void onFail(int errorCode, String message) {
        DownloadListener listener = task.getListener();
        if (listener != null) {
            listener.onErrorResponse(errorCode);
        }
        // The partial file is kept on failure; only cancellation below removes it.
        release();
    }

    @Override
    protected void onComplete() {
        String filePath = task.getFilePath();
        // A cancelled download deletes whatever was written to the target path.
        FileUtils.deletePath(filePath);
        DownloadListener listener = task.getListener();
        if (listener != null) {
            listener.onDownloadCancel();
        }
        release();
    }
}
