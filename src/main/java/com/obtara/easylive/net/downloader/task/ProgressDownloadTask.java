package com.obtara.easylive.net.downloader.task;

import com.obtara.easylive.net.downloader.base.BaseDownloadTask;
import com.obtara.easylive.net.downloader.base.DownloadListener;
import com.obtara.easylive.net.downloader.base.DownloadRequest;

import java.io.File;

/**
 * Reports progress only when it increases, plus a -1 start marker, and pins progress to 100 when
 * finished or failed.
 */
public class ProgressDownloadTask extends BaseDownloadTask<DownloadRequest>{

    @Override
    public void onCancel() {
        DownloadListener listener = request.getDownloadListener();
        if (listener != null) {
            listener.onDownloadCancel();
        }

    }

    @Override
    public void onError(int errorCode, String msg) {
        // Error also sets progress to 100, so later progress calls below that are filtered out.
        request.setProgress(100);
        DownloadListener listener = request.getDownloadListener();
        if (listener != null) {
            listener.onErrorResponse(errorCode);
        }
    }

    @Override
    public void onStart() {
        // report -1 as the initial progress
        onProgress(-1, -1);
    }

    @Override
    public void onFinish(File file, boolean isSuccess) {
        request.setProgress(100);

        DownloadListener listener = request.getDownloadListener();
        if (listener != null) {
            listener.onSuccessResponse(file);
        }
    }

    @Override
    public void onProgress(int progress, long downloadedBytes) {
        // Lower or repeated values are dropped so listeners see a non-decreasing sequence; 0 is
        // only forwarded if it exceeds stored progress.
        if(progress > request.getProgress() || progress == -1) {
            if(progress > 0) {
                request.setProgress(progress);
            }
            DownloadListener listener = request.getDownloadListener();
            if (listener != null) {
                listener.onDownloadProgress(progress);
            }
        }
    }
}
