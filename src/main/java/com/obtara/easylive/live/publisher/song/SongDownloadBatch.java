/*
 * Groups the download requests for one song and turns their per-file reports into one outcome for
 * a wrapped DownloadListener. Requests are added with addTask, which hands this batch to each
 * SongDownloadListener, and start then enqueues them all with DownloadManager. The report methods
 * that take a SongDownloadListener record that file's progress in one of four fields, and the
 * batch counts as complete once their sum reaches 100. The Callback tells the owner when the batch
 * starts (onComplete) and when it ends by completion, failure or music cancellation (onCancel).
 */
package com.obtara.easylive.live.publisher.song;

import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.net.downloader.base.DownloadListener;
import com.obtara.easylive.net.downloader.base.DownloadManager;
import com.obtara.easylive.net.downloader.base.DownloadRequest;
import com.obtara.easylive.net.downloader.listener.SongDownloadListener;

import java.util.ArrayList;

public class SongDownloadBatch implements DownloadListener {
    /**
     * Receives the combined progress and the final result; every forwarding method below tolerates
     * it being null.
     */
    private DownloadListener listener;
    private ArrayList<DownloadRequest> tasks;
    private Callback callback;

    public SongDownloadBatch(DownloadListener listener, Callback callback) {
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * Written under updateProgress's lock and read by getTotalProgress; volatile lets other
     * threads read the latest value without that lock.
     */
    public volatile int zrcProgress;    // zrc进度
    public volatile int melProgress;    // mel进度
    public volatile int mp3Progress;    // mp3进度
    public volatile int musicProgress;    // music进度
    private boolean failed;

    /**
     * Maps the listener's song index to a field: 101 zrc, 102 mel, 103 music, 104 mp3; any other
     * index is ignored.
     */
    private synchronized void updateProgress(SongDownloadListener listener, int progress) {
        int songIndex = listener.getSongIndex();
        switch (songIndex) {
            case 101:
                zrcProgress = progress;
                break;
            case 102:
                melProgress = progress;
                break;
            case 103:
                musicProgress = progress;
                break;
            case 104:
                mp3Progress = progress;
                break;
        }
    }

    public void addTask(DownloadRequest task) {
        // The list is created even for a null task, so a later start still calls onComplete with
        // nothing to enqueue.
        if (tasks == null) {
            tasks = new ArrayList<>();
        }
        if (task == null) {
            return;
        }
        // Only a SongDownloadListener gets this batch; requests with other listeners are still
        // added.
        if (task.getListener() != null) {
            if (task.getListener() instanceof SongDownloadListener) {
                ((SongDownloadListener) task.getListener()).setPublisher(this);
            }
        }
        tasks.add(task);
    }

    public void cancelTasks() {
        if (tasks != null) {
            for (DownloadRequest task : tasks) {
                // Requests that are already cancelled are skipped.
                if (!task.isCanceled()) {
                    task.cancel();
                }
            }
        }
    }


    /**
     * On completion the owner is told through onCancel, which in SongManager removes the batch
     * from its map; callers report success themselves.
     */
    public boolean tryFinish() {
        if (isComplete()) {
            callback.onCancel(this);
            return true;
        }
        return false;
    }

    public synchronized int getTotalProgress() {
        KTVLog.commonLog("progress", zrcProgress + " " + melProgress + "  " + musicProgress + " " + mp3Progress + "\n");
        int sum = zrcProgress + melProgress + musicProgress + mp3Progress;
        // A negative sum is reported as 0; e.g. 5, 5, 45 and 45 add to 100, which isComplete
        // accepts.
        return sum < 0 ? 0 : sum;
    }

    public boolean isComplete() {
        return getTotalProgress() >= 100;
    }


    /**
     * Only cancellation of the music request (index 103) ends the batch; cancellations of other
     * files are ignored.
     */
    public void onMusicCancelled(SongDownloadListener task) {
        if (103 == task.getSongIndex()) {
            callback.onCancel(this);
            onDownloadCancel();
        }
    }

    public void onProgressUpdated(SongDownloadListener task, int progress) {
        // The wrapped listener receives the new total, not this one file's value.
        updateProgress(task, progress);
        onDownloadProgress(getTotalProgress());
    }

    /**
     * A failure still counts as success if the total has already reached 100. Otherwise the
     * first failure aborts the batch and reports the error; later failures report nothing.
     */
    public synchronized void onTaskFailed(SongDownloadListener task, int errorCode) {
        int progress = task.getProgress();
        updateProgress(task, progress);
        if (tryFinish()) {
            onSuccessResponse(null);
        } else if (!failed) {
            failed = true;
            callback.onCancel(this);
            onErrorResponse(errorCode);
        }
    }

    public void onTaskSucceeded(SongDownloadListener task, Object response) {
        // Progress is read from the listener, and success is reported only once the total reaches
        // 100, so files that finish earlier report nothing.
        int progress = task.getProgress();
        updateProgress(task, progress);
        if (tryFinish()) {
            onSuccessResponse(response);
        }
    }

    public void start() {
        // Without any addTask call nothing is enqueued and onComplete is not called.
        if (tasks != null) {
            for (DownloadRequest task : tasks) {
                DownloadManager.getInstance().enqueue(task);
            }
            callback.onComplete(this);
        }
    }

    @Override
    public void onDownloadCancel() {
        if (listener != null) {
            listener.onDownloadCancel();
        }
    }

    @Override
    public void onDownloadProgress(int progress) {
        if (listener != null) {
            listener.onDownloadProgress(progress);
        }
    }

    @Override
    public void onErrorResponse(int progress) {
        if (listener != null) {
            listener.onErrorResponse(progress);
        }
    }

    @Override
    public void onSuccessResponse(Object obj) {
        if (listener != null) {
            listener.onSuccessResponse(obj);
        }
    }

    public interface Callback {
        void onCancel(SongDownloadBatch publisher);

        void onComplete(SongDownloadBatch publisher);
    }

}
