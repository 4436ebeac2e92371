/*
 * Checks whether a gift's unpacked folder exists under the lua directory, and downloads a batch of
 * gift zips at once through DownloadManager. downloadGifts first stores the category and progress
 * listener in shared fields, then builds one source per gift; each source enqueues its request
 * when subscribed. Progress, error and success are passed on only for gifts whose showtype equals
 * that category. Because every source completes on success, error or cancel, the merged stream
 * always completes, and the completion listener fires once with null. A later downloadGifts call
 * replaces the shared fields, so callbacks from downloads still running are routed by the new
 * category and listener.
 */
package com.obtara.easylive.global;

import com.obtara.easylive.model.GiftHotItem;
import com.obtara.easylive.net.downloader.base.DownloadListener;
import com.obtara.easylive.net.downloader.base.DownloadManager;
import com.obtara.easylive.net.downloader.base.DownloadRequest;
import com.obtara.easylive.net.downloader.task.GiftDownloadTask;
import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.ValidateUtils;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 热点礼物下载
 *
 */

public class GiftHotDownloader {

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private GiftHotDownloader() {
    }

    private static GiftHotDownloader instance;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static GiftHotDownloader getInstance() {
        if (instance == null) {
            instance = new GiftHotDownloader();
        }
        return instance;
    }

    /**
     * 判断lua文件夹下是否存在此文件名对应的目录，且目录里有文件
     */
    public boolean isDownloaded(String filename) {
        File luaDir = new File(PathUtils.getLuaDir());
        // list() yields null when the lua directory is missing or is not a directory, and the
        // method then returns false.
        String[] files = luaDir.list();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Needs an exact name match, e.g. "abc" does not match "abc.zip".
                if (filename.equals(files[i])) {
                    File file = new File(luaDir.getAbsolutePath() + File.separator + filename);
                    // True only for a directory holding at least one entry; a plain file or an
                    // empty folder with that name falls through to the delete below.
                    if (file.isDirectory() && ValidateUtils.isNotNull(file.list()) && file.list().length > 0) {
                        return true;
                    }
                    //当文件夹里没有文件时，做删除
                    file.delete();
                    // Once a matching name is found the scan stops, whether or not the delete
                    // worked.
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Shared by every download in flight; only the latest downloadGifts call's listener receives
     * callbacks.
     */
    private DownloadListener downloadListener;

    /**
     * Gifts whose showtype equals this value get forwarded callbacks and the higher queue
     * priority.
     */
    private int category;

    /**
     * Emits 100 and completes on onSuccessResponse. An error or cancel completes this source
     * without emitting, so the merged stream still completes.
     */
    private Observable<Integer> buildDownloadObservable(final GiftHotItem giftItem) {

        // The zip is named by the gift's md5 inside the lua directory, e.g. md5 "ab12" gives
        // "<luaDir>/ab12.zip".
        final String zipPath = PathUtils.getLuaDir() + File.separator + giftItem.getMd5() + ".zip";

        // Nothing is enqueued until the merge subscribes, and that subscription happens on the io
        // scheduler.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                DownloadRequest downloadRequest = new DownloadRequest(GiftDownloadTask.class, giftItem.getZipurl(),
                        zipPath, giftItem, new DownloadListener() {
                    @Override
                    public void onDownloadProgress(int progress) {
                        // Progress of gifts outside the current category is not reported to
                        // anyone.
                        if (giftItem.getShowtype() == category) {
                            if (downloadListener != null) {
                                downloadListener.onDownloadProgress(progress);
                            }
                        }
                    }

                    @Override
                    public void onDownloadCancel() {
                        // A cancel is not passed to the listener; it only ends this source.
                        emitter.onComplete();
                    }

                    @Override
                    public void onErrorResponse(int responseCode) {
                        if (giftItem.getShowtype() == category) {
                            if (downloadListener != null) {
                                downloadListener.onErrorResponse(responseCode);
                            }
                        }
                        // Completing here instead of signalling an error keeps the merge from
                        // stopping the other downloads.
                        emitter.onComplete();
                    }

                    @Override
                    public void onSuccessResponse(Object response) {
                        if (giftItem.getShowtype() == category) {
                            if (downloadListener != null) {
                                downloadListener.onSuccessResponse(response);
                            }
                        }
                        // The value 100 is never read downstream; only the completion matters.
                        emitter.onNext(100);
                        emitter.onComplete();
                    }
                });
                // Example: with category 2, a gift of showtype 2 gets priority 1 and a gift of
                // showtype 5 gets 0.
                downloadRequest.setPriority(giftItem.getShowtype() == category ? 1 : 0);
                DownloadManager.getInstance().enqueue(downloadRequest);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * giftList must not be null. An empty list gives an empty merge that completes at once, so
     * completeListener is called right away.
     */
    public void downloadGifts(int category, DownloadListener progressListener, List<GiftHotItem> giftList, DownloadListener completeListener) {
        this.category = category;
        this.downloadListener = progressListener;
        final DownloadListener completeResultListener = completeListener;
        List<Flowable<Integer>> downloadFlowables = new ArrayList<Flowable<Integer>>();
        for (GiftHotItem giftHotItem : giftList) {
            // DROP discards values that arrive with no outstanding request instead of buffering
            // them.
            downloadFlowables.add(buildDownloadObservable(giftHotItem).toFlowable(BackpressureStrategy.DROP));
        }
        // onSubscribe below requests nothing, so onBackpressureDrop discards each 100 and only the
        // completion signal reaches the subscriber, on the main thread.
        Flowable.merge(downloadFlowables).observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop().subscribe(new Subscriber<Integer>() {
            @Override
            public void onSubscribe(Subscription subscription) {

            }

            @Override
            public void onNext(Integer integer) {

            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {
                // Called with null, so the listener cannot tell how many downloads succeeded.
                if (completeResultListener != null) {
                    completeResultListener.onSuccessResponse(null);
                }

            }
        });
    }

}
