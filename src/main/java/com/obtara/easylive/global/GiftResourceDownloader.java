/*
 * Downloads gift resource zips into the Lua directory and checks which gifts are already unpacked
 * there. startDownload stores the current show type and progress listener in shared fields. It
 * then merges one single-value Observable per gift, each enqueuing a ZipDownloadTask on
 * DownloadManager. A download forwards progress, error and success to the listener only when the
 * gift's show type equals the stored one, and such gifts get the higher queue priority. Once every
 * download reports success, completeListener runs on the Android main thread. A later
 * startDownload overwrites the shared fields, so downloads still running are filtered against the
 * new values.
 */
package com.obtara.easylive.global;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.model.GiftHotItem;
import com.obtara.easylive.net.downloader.base.DownloadListener;
import com.obtara.easylive.net.downloader.base.DownloadManager;
import com.obtara.easylive.net.downloader.base.DownloadRequest;
import com.obtara.easylive.net.downloader.task.ZipDownloadTask;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.StorageDirs;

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

public class GiftResourceDownloader {
    /**
     * Created on the first getInstance call.
     */
    private static GiftResourceDownloader instance;
    /**
     * Show type from the latest startDownload; compared with each gift's showtype both for
     * forwarding and for priority.
     */
    private int showType;
    /**
     * Listener from the latest startDownload; when null, nothing is forwarded.
     */
    private DownloadListener progressListener;
    public static ChangeQuickRedirect changeQuickRedirect;

    private GiftResourceDownloader() {
    }

    /**
     * Builds a cold Observable: nothing is enqueued until it is subscribed, which happens on an IO
     * thread because of subscribeOn. It emits one value, 100, then completes, and does so only
     * when the download reports success.
     */
    private Observable<Integer> buildDownloadObservable(final GiftHotItem hotItem) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{hotItem}, this, changeQuickRedirect, false, 7441, new Class[]{GiftHotItem.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // Example: md5 "abc" gives <lua dir>/abc.zip; the name is the md5 plus .zip, while
        // isGiftDownloaded looks for an entry named by the string it is given alone.
        final String destFilePath = StorageDirs.getLuaDirPath() + File.separator + hotItem.getMd5() + ".zip";
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) {
                if (PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 7445, new Class[]{ObservableEmitter.class}, Void.TYPE).isSupported) {
                    return;
                }
                DownloadRequest request = new DownloadRequest(ZipDownloadTask.class, hotItem.getZipurl(), destFilePath, hotItem, new DownloadListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // Cancellation is neither forwarded nor passed to the emitter, so a cancelled
                    // gift leaves its Observable open and the merged stream does not complete.
                    @Override
                    public void onDownloadCancel() {
                    }

                    @Override
                    public void onDownloadProgress(int progress) {
                        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 7448, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        boolean isSameType = hotItem.getShowtype() == GiftResourceDownloader.this.showType;
                        if (isSameType && GiftResourceDownloader.this.progressListener != null) {
                            GiftResourceDownloader.this.progressListener.onDownloadProgress(progress);
                        }
                    }

                    // Errors do not reach the emitter either, so a failed gift never completes its
                    // Observable and completeListener is not called for that batch.
                    @Override
                    public void onErrorResponse(int errorCode) {
                        if (PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 7447, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        boolean isSameType = hotItem.getShowtype() == GiftResourceDownloader.this.showType;
                        if (isSameType && GiftResourceDownloader.this.progressListener != null) {
                            GiftResourceDownloader.this.progressListener.onErrorResponse(errorCode);
                        }
                    }

                    @Override
                    public void onSuccessResponse(Object response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 7446, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The listener hears of success before the emitter signals, so per-gift
                        // success reaches it ahead of the batch completion.
                        boolean isSameType = hotItem.getShowtype() == GiftResourceDownloader.this.showType;
                        if (isSameType && GiftResourceDownloader.this.progressListener != null) {
                            GiftResourceDownloader.this.progressListener.onSuccessResponse(response);
                        }
                        // Emitted for every gift whatever its show type; this is what lets the
                        // merged stream finish.
                        emitter.onNext(100);
                        emitter.onComplete();
                    }
                });
                // gifts of the current show type get priority 1, the rest 0
                request.setPriority(hotItem.getShowtype() == GiftResourceDownloader.this.showType ? 1 : 0);
                // Enqueued on the IO thread that subscribed; the emitter stays open until one of
                // the listener callbacks above ends it.
                DownloadManager.getInstance().enqueue(request);
            }
        }).subscribeOn(Schedulers.io());
    }

    public static GiftResourceDownloader getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 7439, new Class[0], GiftResourceDownloader.class);
        if (result.isSupported) {
            return (GiftResourceDownloader) result.result;
        }
        if (instance == null) {
            instance = new GiftResourceDownloader();
        }
        return instance;
    }

    /**
     * Scans the Lua directory for an entry named exactly zipMd5. Returns true only when that entry
     * is a directory with at least one child. A matching file or empty directory is deleted and
     * false is returned, so a broken entry does not count on the next check. A missing directory
     * (list returns null) gives false. zipMd5 must be non-null once the directory has entries.
     */
    public boolean isGiftDownloaded(String zipMd5) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{zipMd5}, this, changeQuickRedirect, false, 7442, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        File file = new File(StorageDirs.getLuaDirPath());
        String[] fileList = file.list();
        int i = 0;
        if (fileList != null) {
            while (true) {
                if (i >= fileList.length) {
                    break;
                }
                if (zipMd5.equals(fileList[i])) {
                    File giftFile = new File(file.getAbsolutePath() + File.separator + zipMd5);
                    if (giftFile.isDirectory() && EmptyUtils.isNotNull(giftFile.list()) && giftFile.list().length > 0) {
                        return true;
                    }
                    // an empty or non-directory entry counts as a broken download
                    giftFile.delete();
                    return false;
                } else {
                    i++;
                }
            }
        }
        return false;
    }

    /**
     * Sets showType and progressListener before building the Observables, since every per-gift
     * listener reads those fields when it fires. Each Observable becomes a Flowable with DROP and
     * all are merged. With an empty list the merge completes at once, and completeListener still
     * gets onSuccessResponse(null).
     */
    public void startDownload(int showType2, DownloadListener downloadListener, List<GiftHotItem> allGifts, final DownloadListener completeListener) {
        if (PatchProxy.proxy(new Object[]{new Integer(showType2), downloadListener, allGifts, completeListener}, this, changeQuickRedirect, false, 7440, new Class[]{Integer.TYPE, DownloadListener.class, List.class, DownloadListener.class}, Void.TYPE).isSupported) {
            return;
        }
        this.showType = showType2;
        this.progressListener = downloadListener;
        List<Flowable<Integer>> downloadFlowables = new ArrayList<>();
        for (GiftHotItem gift : allGifts) {
            downloadFlowables.add(buildDownloadObservable(gift).toFlowable(BackpressureStrategy.DROP));
        }
        // onSubscribe requests nothing, so onBackpressureDrop discards every value and onNext does
        // not run; only the terminal signal arrives, on the main thread.
        Flowable.merge(downloadFlowables).observeOn(AndroidSchedulers.mainThread()).onBackpressureDrop().subscribe(new Subscriber() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSubscribe(Subscription s) {
            }

            @Override
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7443, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Called with null, so the listener cannot tell which gifts finished; it runs only
                // after all gifts have reported success.
                if (completeListener != null) {
                    completeListener.onSuccessResponse(null);
                }
            }

            // An error ends the merged stream without any callback; completeListener is not
            // called.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 7444, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onProgress((Integer) obj);
            }

            public void onProgress(Integer integer) {
            }
        });
    }
}
