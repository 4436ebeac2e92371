/*
 * Forwards the downloader's lifecycle callbacks to the task's DownloadListener for a plain file
 * download, keeping the task's stored progress in step. Preparation reports -1, success and
 * failure pin the stored progress at 100 before notifying, and completion is passed to the
 * listener as a cancel.
 */
package com.obtara.easylive.net.downloader.task;

import com.obtara.easylive.net.downloader.base.AbstractFileDownloader;
import com.obtara.easylive.net.downloader.base.DownloadListener;
import com.obtara.easylive.net.downloader.base.DownloadRequest;

import java.io.File;

public class ProgressDownloadTask extends AbstractFileDownloader<DownloadRequest>{

    @Override
    protected void onComplete() {
        DownloadListener listener = task.getListener();
        if (listener != null) {
            listener.onDownloadCancel();
        }

    }

    @Override
    protected void onFail(int errorCode, String msg) {
        task.setProgress(100);
        DownloadListener listener = task.getListener();
        if (listener != null) {
            listener.onErrorResponse(errorCode);
        }
    }

    @Override
    protected void onPrepare() {
        // report -1 as the initial progress
        onProgress(-1, -1);
    }

    @Override
    protected void onFileReady(File file, boolean isSuccess) {
        task.setProgress(100);

        DownloadListener listener = task.getListener();
        if (listener != null) {
            listener.onSuccessResponse(file);
        }
    }

    @Override
    protected void onProgress(int progress, long downloadedBytes) {
        // Drops stale or repeated values: with 40 stored, 30 is dropped while 55 is stored and
        // forwarded; -1 always passes and is forwarded without overwriting the stored value.
        if(progress > task.getProgress() || progress == -1) {
            if(progress > 0) {
                task.setProgress(progress);
            }
            DownloadListener listener = task.getListener();
            if (listener != null) {
                listener.onDownloadProgress(progress);
            }
        }
    }
}
