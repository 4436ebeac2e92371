/*
 * Runs a batch of video-file downloads and image loads and reports their progress as integers to
 * one caller-supplied subscriber. Each non-blank video URL becomes a Flowable that enqueues a
 * download into the gift directory and emits progress, then 100 on success. Each image URL becomes
 * an ImageFetchOnSubscribe source converted to a Flowable. All sources are merged with
 * mergeDelayError, observed on the Android main thread and forwarded to the subscriber. The loader
 * is a single eagerly created instance with no mutable state of its own.
 */
package com.obtara.easylive.live;

import android.content.Context;
import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.net.downloader.base.DownloadListener;
import com.obtara.easylive.net.downloader.base.DownloadManager;
import com.obtara.easylive.net.downloader.base.DownloadRequest;
import com.obtara.easylive.net.downloader.task.SimpleDownloadTask;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.StorageDirs;
import com.obtara.easylive.utils.StringUtils;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImageBatchLoader {
    /**
     * Passed to every PatchProxy.proxy check in these classes; when a check reports the call as
     * supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built when the class loads; with the private constructor, getInstance always returns this
     * one object.
     */
    private static ImageBatchLoader instance = new ImageBatchLoader();

    private ImageBatchLoader() {
    }

    public static ImageBatchLoader getInstance() {
        return instance;
    }

    /**
     * Null arrays are skipped, so with both arrays null or empty the merged stream is empty and
     * the subscriber gets onSubscribe followed straight by onComplete.
     */
    public void loadImages(Context context, String[] mp4Urls, String[] imgUrls, final ImageLoadCallback callback,
                           final Subscriber<Integer> downloadSubscriber) {
        if (PatchProxy.proxy(new Object[]{context, mp4Urls, imgUrls, callback, downloadSubscriber}, this, changeQuickRedirect, false, 7787, new Class[]{Context.class, String[].class, String[].class, ImageLoadCallback.class, Subscriber.class}, Void.TYPE).isSupported) {
            return;
        }

        List<Flowable<Integer>> flowableList = new ArrayList<>();

        if (EmptyUtils.isNotNull(mp4Urls)) {
            for (String mp4Url : mp4Urls) {
                // Null or blank video URLs are skipped and add no source.
                if (StringUtils.isNotBlank(mp4Url)) {
                    // 下载文件
                    String fileName = StorageDirs.md5Hex(mp4Url);

                    // The file name is the MD5 hex of the URL, so a URL repeated in the array maps
                    // to the same destination path each time.
                    String dirPath = StorageDirs.getGiftDirPath();
                    flowableList.add(createDownloadFlowable(mp4Url, new File(dirPath, fileName).getAbsolutePath()));

                }
            }
        }
        // Image URLs are not filtered for blanks; every entry, blank or not, gets its own source.
        if (EmptyUtils.isNotNull(imgUrls) && imgUrls.length !=0) {
            //下载image
            for (final String url : imgUrls) {
                // DROP discards values the merged stream has not requested; each image source
                // emits at most one value, 100.
                Flowable<Integer> imageFlowable = Observable.create(new ImageFetchOnSubscribe(this, context, url, callback)).
                        toFlowable(BackpressureStrategy.DROP);
                flowableList.add(imageFlowable);
            }
        }
        // Sources are listed downloads first, then images, but merging delivers values in arrival
        // order, not list order.
        mergeAndSubscribe(flowableList, new WeakReference<Subscriber<Integer>>(downloadSubscriber));
    }


    /**
     * With mergeDelayError, a failing source does not stop the others; errors are held until all
     * sources end and then delivered as one onError.
     */
    private void mergeAndSubscribe(List<Flowable<Integer>> flowables, WeakReference<Subscriber<Integer>> weakSubscriber) {
        if(PatchProxy.proxy(new Object[]{flowables, weakSubscriber}, this, changeQuickRedirect, false, 7788, new Class[]{List.class, WeakReference.class}, Void.TYPE ).isSupported) {
            return;
        }
        // The reference is read once here, and the inner subscriber keeps the result for the life
        // of the stream; if it is already cleared, every event is received and then ignored.
        final Subscriber<Integer> downstream = weakSubscriber.get();
        // observeOn makes all four callbacks below run on the main thread, and onBackpressureDrop
        // discards progress values the caller has not yet requested.
        Flowable.mergeDelayError(flowables).
                observeOn(AndroidSchedulers.mainThread()).
                onBackpressureDrop().
                subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 7795, new Class[]{Subscription.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (downstream != null) {
                            // The caller gets this subscription, so demand comes only from the
                            // caller's own request calls.
                            downstream.onSubscribe(s);
                        }
                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (PatchProxy.proxy(new Object[]{integer}, this, changeQuickRedirect, false, 7796, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (downstream != null) {
                            downstream.onNext(integer);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 7794, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (downstream != null) {
                            downstream.onError(t);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7793, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (downstream != null) {
                            downstream.onComplete();
                        }
                    }
                });

    }

    /**
     * The stream is cold: nothing is enqueued until subscription, and each subscription enqueues a
     * new download request.
     */
    private Flowable<Integer> createDownloadFlowable(final String mp4Url, final String dest) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mp4Url, dest}, this, changeQuickRedirect, false, 7789, new Class[]{String.class, String.class}, Flowable.class);
        if(result.isSupported) {
            return (Flowable<Integer>) result.result;
        }
        return Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final FlowableEmitter<Integer> emitter) throws Exception {
                if (PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 7798, new Class[]{FlowableEmitter.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The download manager's listener callbacks drive the emitter, so events arrive on
                // whatever thread the manager uses until observeOn moves them.
                DownloadManager.getInstance().enqueue(new DownloadRequest(SimpleDownloadTask.class, mp4Url, dest, new DownloadListener() {
                    @Override
                    public void onDownloadProgress(int progress) {
                        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 7801, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Progress values are passed through unchanged.
                        emitter.onNext(progress);
                    }

                    @Override
                    public void onErrorResponse(int errorCode) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode)}, this, changeQuickRedirect, false, 7800, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The error code is dropped; the exception message is just the URL, which
                        // tells the subscriber which download failed.
                        emitter.onError(new RuntimeException(mp4Url));
                    }

                    @Override
                    public void onSuccessResponse(Object response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 7799, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // An explicit 100 is emitted before completion, so a successful download
                        // always ends on the value 100, whatever the last progress value was.
                        emitter.onNext(100);
                        emitter.onComplete();
                    }

                    @Override
                    public void onDownloadCancel() {
                        //do nothing
                    }
                }));
            }
        }, BackpressureStrategy.DROP);

    }

    /**
     * Receives each loaded bitmap with its source URL; ImageLoadTarget calls it before emitting
     * 100, and only when the callback is non-null.
     */
    public interface ImageLoadCallback {
        void onImageLoaded(String imgUrl, Bitmap bitmap);
    }
}
