/*
 * Relays download events for a single song to the owning SongDownloadBatch, tagging each event
 * with this listener so the batch can tell songs apart. Until setPublisher is called, every event
 * except success is dropped without changing state.
 */
package com.obtara.easylive.net.downloader.listener;

import com.obtara.easylive.live.publisher.song.SongDownloadBatch;
import com.obtara.easylive.net.downloader.base.DownloadListener;

public class SongDownloadListener implements DownloadListener {

    private int songIndex;

    /**
     * Weight applied to raw progress, so one song can report its share of a combined total.
     */
    private float scale = 1;

    private int progress;

    private SongDownloadBatch publisher;

    public SongDownloadListener(int songIndex, float scale) {
        this.songIndex = songIndex;
        this.scale = scale;
    }

    private void updateProgress(int progress) {
        // The cast truncates toward zero: with scale 0.5, a raw 75 becomes 37.
        this.progress = (int) (progress * scale);
    }

    public int getProgress() {
        return progress;
    }

    public int getSongIndex() {
        return songIndex;
    }

    public void setPublisher(SongDownloadBatch publisher) {
        this.publisher = publisher;
    }

    @Override
    public void onDownloadCancel() {
        if (null != publisher) {
            publisher.onMusicCancelled(this);
        }
    }

    @Override
    public void onDownloadProgress(int progress) {
        if (null != publisher) {
            // Progress is stored only while a publisher is attached, so getProgress stays stale
            // before setPublisher.
            updateProgress(progress);
            publisher.onProgressUpdated(this, this.progress);
        }
    }

    @Override
    public void onErrorResponse(int errorCode) {
        if (null != publisher) {
            publisher.onTaskFailed(this, errorCode);
        }
    }

    @Override
    public void onSuccessResponse(Object object) {
        // Runs before the publisher check, so success always records 100 times the scale, even
        // with no publisher.
        updateProgress(100);
        if (null != publisher) {
            publisher.onTaskSucceeded(this, object);
        }
    }
}
