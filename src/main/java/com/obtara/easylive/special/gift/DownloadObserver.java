/*
 * Receives progress and completion from a gift file download and, once the file is complete,
 * queues it on MoviePlayer as many times as the gift count asked.
 */
package com.obtara.easylive.special.gift;

import com.obtara.easylive.live.badge.LiveLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class DownloadObserver implements Observer {
    final MoviePlayer player;
    final int count;
    final String path;

    DownloadObserver(MoviePlayer player, int count, String path) {
        this.player = player;
        this.count = count;
        this.path = path;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object value) {
        onProgress((Integer) value);
    }


    @Override
    public void onError(Throwable e) {
        LiveLog.logWithTag("movie gift", "download failed:" + (e != null ? e.getMessage() : "unknown"));
    }

    @Override
    public void onComplete() {
        // Runs only after the download finishes, so the worker never sees the path before the file
        // is written; a count of 3 adds the same path three times.
        for (int i = 0; i < count; i++) {
            player.enqueue(path);
        }
    }

    public void onProgress(Integer progress) {

    }
}
