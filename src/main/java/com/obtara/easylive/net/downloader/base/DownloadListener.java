/*
 * Callbacks for one download: a success result, an integer error code, cancellation and percent
 * progress.
 */
package com.obtara.easylive.net.downloader.base;

/**
 * 下载请求相应的回调接口
 */
public interface DownloadListener {

    void onSuccessResponse(Object result);

    void onErrorResponse(int errorCode);

   void onDownloadCancel();

   void onDownloadProgress(int progress);
}
