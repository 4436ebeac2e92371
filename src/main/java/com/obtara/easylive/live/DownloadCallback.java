/*
 * Turns download listener events into emitter calls, so one file download becomes a Flowable of
 * progress integers.
 */
package com.obtara.easylive.live;

import com.obtara.easylive.net.downloader.base.DownloadListener;

import io.reactivex.FlowableEmitter;

class DownloadCallback implements DownloadListener {

    final FlowableEmitter e;
    final FileDownloadSubscribe fileDownloadSubscribe;
    DownloadCallback(FileDownloadSubscribe fileDownloadSubscribe, FlowableEmitter e) {
        this.fileDownloadSubscribe=fileDownloadSubscribe;
        this.e=e;
    }

    @Override
    public void onDownloadCancel() {

    }

    @Override
    public void onDownloadProgress(int progress) {
        e.onNext(progress);
    }

    @Override
    public void onSuccessResponse(Object object) {
        // Success emits 100 before completing, so subscribers always see a final full value.
        e.onNext(100);
        e.onComplete();
    }

    @Override
    public void onErrorResponse(int error) {
        // The error code is not passed on; the URL becomes the message, telling which file failed.
        e.onError(new RuntimeException(fileDownloadSubscribe.url));
    }
}
