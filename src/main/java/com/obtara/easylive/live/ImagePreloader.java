/*
 * Preloads a batch: each file URL becomes a Flowable of download progress, each image URL one
 * loaded through the image manager, and all are merged into one stream. The caller's Subscriber
 * gets every progress value, then a single onComplete or onError on the main thread once all
 * sources end.
 */
package com.obtara.easylive.live;

import android.content.Context;
import android.graphics.Bitmap;

import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ValidateUtils;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

// 预加载图片，下载文件和加载图片合并为一个Flowable，
// 当全部加载完成或者发生错误时，会回调到onComplete/onError
public class ImagePreloader {

    private static ImagePreloader instance = new ImagePreloader();

    public interface ImageLoadCallback{
        void onImageLoaded(String url, Bitmap bitmap);
    }
    private ImagePreloader(){
    }

    private Flowable<Integer> createDownloadFlowable(String url, String filePath){
        // DROP discards progress values the downstream has not requested, so a slow consumer skips
        // intermediate percentages instead of buffering them.
        return Flowable.create(new FileDownloadSubscribe(this,url,filePath), BackpressureStrategy.DROP);
    }


    private void mergeAndSubscribe(List<Flowable<Integer>> imageObservables, WeakReference<Subscriber<Integer>> listenerWeakReference){
        final Subscriber<Integer> listener = listenerWeakReference.get();
        // mergeDelayError subscribes to every source at once and reports an error only after the
        // others finish, so one failed download does not stop the rest.
        Flowable.mergeDelayError(imageObservables)
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        // Each callback checks for null because the weak reference may already
                        // have been cleared when it was read.
                        if (listener != null){
                            listener.onNext(integer);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (listener !=null){
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (listener !=null){
                            listener.onError(t);
                        }
                    }

                    @Override
                    public void onSubscribe(Subscription s) {
                        if (listener !=null){
                            listener.onSubscribe(s);
                        }
                    }

                });
    }

    public static ImagePreloader getInstance(){
        return instance;
    }

    public void preload(Context context, String[] urls, String[] imageUrls, ImageLoadCallback imageLoadCallback, Subscriber listener) {
        List<Flowable<Integer>> imageObservables = new ArrayList<>();
        // Blank entries are skipped; each file goes in the gift directory under a name made from
        // its URL by PathUtils.md5Hex, so one URL always maps to one path.
        if (ValidateUtils.isNotNull(urls)) {
            for (String url : urls) {
                if (StringUtils.isNotBlank(url)) {
                    String name = PathUtils.md5Hex(url);
                    String path = PathUtils.getGiftDir();
                    Flowable<Integer> task = createDownloadFlowable(url, new File(path, name).getAbsolutePath());
                    imageObservables.add(task);
                }
            }
        }
        if (ValidateUtils.isNotNull(imageUrls) && imageUrls.length != 0) {
            for (String url : imageUrls) {
                // Each image Observable is turned into a Flowable with DROP so it can join the
                // download streams in one merge.
                imageObservables.add(Observable.create(new ImageSubscribe(this,context,url, imageLoadCallback)).toFlowable(BackpressureStrategy.DROP));
            }
        }

        // If both arrays are null or empty, the list is empty and the merged stream completes at
        // once.
        mergeAndSubscribe(imageObservables,new WeakReference<>(listener));
    }
}
