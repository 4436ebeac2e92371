/*
 * Downloads a file and forwards only rising progress values to the listener, delivering the File
 * itself on success. The task's retry count field serves as the highest progress reported so far,
 * and is not used as a retry limit.
 */
package com.obtara.easylive.net.downloader.task;

import com.obtara.easylive.net.downloader.base.AbstractFileDownloader;
import com.obtara.easylive.net.downloader.base.DownloadListener;
import com.obtara.easylive.net.downloader.base.DownloadRequest;

import java.io.File;

public class PlainDownloadTask extends AbstractFileDownloader<DownloadRequest> {
    @Override
    protected void onPrepare() {
        // Announces the start with -1 before any bytes arrive.
        onProgress(-1, -1);
    }

    @Override
    protected void onProgress(int progress, long total) {
        // With 40 stored, a later 35 is dropped and 41 is forwarded and stored.
        if (progress > task.getRetryCount() || progress == -1) {
            // -1 is passed on to the listener as well
            if (progress > 0) {
                task.setRetryCount(progress);
            }
            DownloadListener listener = task.getListener();
            if (listener != null) {
                listener.onDownloadProgress(progress);
            }
        }
    }

    @Override
    protected void onFileReady(File file, boolean has_cached) {
        // Setting 100 stops any later report of 100 or less from reaching the listener.
        task.setRetryCount(100);
        DownloadListener listener = task.getListener();
        if (listener != null) {
            listener.onSuccessResponse(file);
        }
    }

    @Override
    protected void onFail(int errorCode, String message) {
        // Failure blocks later progress reports the same way as success.
        task.setRetryCount(100);
        DownloadListener listener = task.getListener();
        if (listener != null) {
            listener.onErrorResponse(errorCode);
        }
    }

    @Override
    protected void onComplete() {
        DownloadListener listener = task.getListener();
        if (listener != null) {
            listener.onDownloadCancel();
        }
    }
}
