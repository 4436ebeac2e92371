/*
 * Wraps the app's download manager in an RxJava Observable that emits progress and completes once
 * the file is in place. Data is written to a ".tmp" sibling and moved to the target only on
 * success. When the MD5 given matches the local file, no download happens at all.
 */
package com.obtara.easylive.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;

public class FileDownloadUtil {

    public static Observable<Integer> downloadFile(String url, String filePath) {
        // A null MD5 always forces a fresh download.
        return downloadFileIfChanged(url, filePath, null);
    }

    /**
     * 下载文件。
     * 如果本地文件与md5不一致则重新下载
     *
     * @param url      文件所在的远程地址
     * @param filePath 文件保存的本地路径
     * @param md5      文件md5
     * @return Integer 代表下载进度 完成时为100
     */
    public static Observable<Integer> downloadFileIfChanged(String url, String filePath, String md5) {
        // Only this cached path sets observeOn: it emits a single 100 and completes. Emissions
        // from a real download arrive on whatever thread runs the listener callbacks.
        if (md5 != null && FileUtils.checkFileMd5(filePath, md5)) {
            //本地文件已存在，并且校验成功
            return Observable.just(100).observeOn(AndroidSchedulers.mainThread());
        }
        // Both deletions happen when the method is called, before anyone subscribes, so the old
        // target is gone even if the Observable is never subscribed.
        FileUtils.deletePath(filePath);
        final String tmpPath = filePath + ".tmp";
        FileUtils.deletePath(tmpPath);
        // Each subscription enqueues a new download request; nothing is requested until then.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                com.obtara.easylive.net.downloader.base.DownloadRequest downloadRequest = new com.obtara.easylive.net.downloader.base.DownloadRequest(com.obtara.easylive.net.downloader.task.SimpleDownloadTask.class, url, tmpPath, new com.obtara.easylive.net.downloader.base.DownloadListener() {

                    @Override
                    public void onDownloadProgress(int progress) {
                        emitter.onNext(progress);
                    }

                    // Cancellation emits nothing, so in that case the Observable neither completes
                    // nor errors.
                    @Override
                    public void onDownloadCancel() {

                    }

                    @Override
                    public void onSuccessResponse(Object object) {
                        //下载成功 将临时文件移动到目标路径
                        try {
                            FileUtils.moveFile(new File(tmpPath), new File(filePath));
                            emitter.onNext(100);
                            emitter.onComplete();
                        } catch (IOException e) {
                            emitter.onError(e);
                        }
                    }

                    @Override
                    public void onErrorResponse(int errorCode) {
                        // The error code is not passed on in the exception.
                        emitter.onError(new RuntimeException("下载失败"));
                    }
                });
                com.obtara.easylive.net.downloader.base.DownloadManager.getInstance().enqueue(downloadRequest);
            }
        });
    }

}
