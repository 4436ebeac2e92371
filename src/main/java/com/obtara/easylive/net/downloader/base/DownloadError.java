/*
 * Checked exception carrying an integer code, which DownloadWorker passes to onErrorResponse.
 */
package com.obtara.easylive.net.downloader.base;

public class DownloadError extends Exception {

    public int errorCode;

    public DownloadError(int errorCode) {
        this.errorCode = errorCode;
    }
}
