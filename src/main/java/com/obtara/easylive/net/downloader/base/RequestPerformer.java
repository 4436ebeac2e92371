/*
 * Runs one request on the calling thread and reports failure by throwing DownloadError.
 */
package com.obtara.easylive.net.downloader.base;

public interface RequestPerformer<T> {
    void performRequest(T request) throws DownloadError;
}
