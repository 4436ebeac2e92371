/*
 * Starts one file download when its Flowable is subscribed, wiring the request's listener to that
 * subscriber's emitter through DownloadCallback.
 */
package com.obtara.easylive.live;

import com.obtara.easylive.net.downloader.base.DownloadManager;
import com.obtara.easylive.net.downloader.base.DownloadRequest;
import com.obtara.easylive.net.downloader.task.SimpleDownloadTask;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

class FileDownloadSubscribe implements FlowableOnSubscribe<Integer> {

    /**
     * Also read by DownloadCallback as its error message.
     */
    final String url;
    final String filePath;

    FileDownloadSubscribe(ImagePreloader imagePreloader, String url, String filePath){
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    public void subscribe(FlowableEmitter<Integer> e) throws Exception {
        // Each subscription builds and enqueues a new request, so subscribing twice starts two
        // downloads.
        DownloadRequest downloadRequest = new DownloadRequest(SimpleDownloadTask.class,url,filePath, new DownloadCallback(this,e));
        DownloadManager.getInstance().enqueue(downloadRequest);
    }
}
