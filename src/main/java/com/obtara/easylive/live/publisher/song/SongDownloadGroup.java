/*
 * Groups several download requests and merges their per-item events into one stream for a wrapped
 * DownloadListener. addTask makes the group the song listener of each SongDownloadListener task,
 * so item events come back through reportProgress, onItemSuccess, onItemError and onItemCancelled.
 * start then enqueues every task with DownloadManager. Each item's progress is stored in a field
 * picked by its song index, and the group counts as done once those fields sum to at least 100.
 * The GroupCallback is called when downloads start and when the group completes, fails or is
 * cancelled.
 */
package com.obtara.easylive.live.publisher.song;

import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.net.downloader.base.DownloadListener;
import com.obtara.easylive.net.downloader.base.DownloadManager;
import com.obtara.easylive.net.downloader.base.DownloadRequest;
import com.obtara.easylive.net.downloader.listener.SongDownloadListener;

import java.util.ArrayList;

public class SongDownloadGroup implements DownloadListener {

    /**
     * Created lazily by addTask, so cancelAll and start do nothing until a task has been added.
     */
    private ArrayList<DownloadRequest> tasks;

    /**
     * Each field keeps the last progress seen for one song index; getProgress adds all four, so
     * completion depends on their combined total.
     */
    public volatile int zrcProgress;
    public volatile int melProgress;
    public volatile int mp3Progress;
    public volatile int musicProgress;


    private GroupCallback callback;
    /**
     * Set by the first error that leaves the group incomplete, so later errors are not forwarded a
     * second time.
     */
    private boolean failed;
    private com.obtara.easylive.net.downloader.base.DownloadListener listener;

    public SongDownloadGroup(com.obtara.easylive.net.downloader.base.DownloadListener listener, GroupCallback callback) {
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * Index 101 sets zrcProgress, 102 melProgress, 103 musicProgress and 104 mp3Progress; any
     * other index is dropped and never counts toward the total.
     */
    private synchronized void updateProgress(SongDownloadListener listener, int progress) {

        switch (listener.getSongIndex()) {
            case 101:
                zrcProgress = progress;
                break;
            case 102:
                melProgress = progress;
                break;
            case 104:
                mp3Progress = progress;
                break;
            case 103:
                musicProgress = progress;
                break;
            default:
                break;
        }

    }

    public void addTask(DownloadRequest task) {
        if (tasks == null) {
            tasks = new ArrayList<>();
        }
        if (task == null) {
            return;
        }

        // This registration is what routes a task's item events back into this group; other
        // listener types are enqueued but never report here.
        if (task.getListener() != null
                && (task.getListener() instanceof SongDownloadListener)) {
            ((SongDownloadListener) task.getListener()).setSongListener(this);
        }

        tasks.add(task);
    }


    public void cancelAll() {

        if (tasks != null) {
            for (DownloadRequest task : tasks) {
                if (!task.isCanceled())
                    task.cancel();
            }
        }
    }


    public boolean tryComplete() {

        // On completion this calls callback.onFailure and returns true; each caller then forwards
        // onSuccessResponse itself.
        if (isDone()) {
            callback.onFailure(this);
            return true;
        }

        return false;

    }


    public synchronized int getProgress() {

        KTVLog.commonLog("progress", zrcProgress + " " + melProgress
                + "  " + musicProgress + " " + mp3Progress + "\n");
        // Example: 30 + 20 + 40 + 10 gives 100, so isDone is true; a negative sum is reported as
        // 0.
        int progress = zrcProgress + melProgress + musicProgress + mp3Progress;

        return progress < 0 ? 0 : progress;
    }


    public boolean isDone() {

        return getProgress() >= 100;
    }


    public void onItemCancelled(SongDownloadListener listener) {

        // Only a cancel from index 103 ends the group; cancels from other indexes are ignored.
        if (103 == listener.getSongIndex()) {
            //failure
            callback.onFailure(this);
            onDownloadCancel();
        }

    }


    public void reportProgress(SongDownloadListener listener, int progress) {
        updateProgress(listener, progress);
        onDownloadProgress(getProgress());
    }


    /**
     * The failed item's progress is recorded first. If the total still reaches 100, the group
     * reports success. Otherwise the first error is treated as fatal and passed on; later ones are not.
     */
    public synchronized void onItemError(SongDownloadListener listener, int errorCode) {
        // The item's latest progress is recorded before the completion check, so an error can
        // still complete the group.
        updateProgress(listener, listener.getProgress());

        if (tryComplete()) {
            //success
            onSuccessResponse(null);
        } else if (!failed) {
            failed = true;
            //failure
            callback.onFailure(this);
            onErrorResponse(errorCode);
        }

    }


    public void onItemSuccess(SongDownloadListener listener, Object result) {

        // If the total is still below 100, nothing is forwarded and the group waits for the other
        // items.
        updateProgress(listener, listener.getProgress());

        if (tryComplete()) {
            onSuccessResponse(result);
        }
    }


    public void start() {

        if (tasks != null) {

            for (DownloadRequest task : tasks) {
                // callback.onSuccess runs right after enqueueing, not after the downloads finish.
                DownloadManager.getInstance().enqueue(task);
            }
            callback.onSuccess(this);

        }
    }

    /**
     * Each override forwards to the wrapped listener and does nothing when that listener is null.
     */
    @Override
    public void onDownloadCancel() {
        if (listener != null)
            listener.onDownloadCancel();
    }

    @Override
    public void onDownloadProgress(int percent) {
        if (listener != null)
            listener.onDownloadProgress(percent);
    }

    @Override
    public void onErrorResponse(int errorType) {
        if (listener != null)
            listener.onErrorResponse(errorType);
    }

    @Override
    public void onSuccessResponse(Object o) {
        if (listener != null)
            listener.onSuccessResponse(o);
    }


    public interface GroupCallback {

        void onSuccess(SongDownloadGroup downloader);

        void onFailure(SongDownloadGroup downloader);
    }

}
