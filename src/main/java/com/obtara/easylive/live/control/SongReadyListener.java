/*
 * Runs each download callback on the main thread so the song's fields and the listener are touched
 * only there. Success marks the song complete and then hands it on, progress is passed through
 * unchanged, and failure only updates the song and shows a toast.
 */
package com.obtara.easylive.live.control;

import com.obtara.easylive.model.Song;
import com.obtara.easylive.net.downloader.base.DownloadListener;
import com.obtara.easylive.utils.IoHelper;
import com.obtara.easylive.utils.ToastUtils;

/**
 * Reports a song's download to a MiniPlayerController.SongStateListener on the main thread.
 */
class SongReadyListener implements DownloadListener {
    private final Song song;
    private final MiniPlayerController.SongStateListener listener;

    SongReadyListener(Song song, MiniPlayerController.SongStateListener listener) {
        this.song = song;
        this.listener = listener;
    }

    @Override
    public void onSuccessResponse(Object result) {
        IoHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Status and percent are set before the listener runs, so onSongReady already sees
                // the finished state.
                song.setDownloadStatus(1);
                song.setDownloadPercent(100);
                listener.onSongReady(song);
            }
        });
    }

    @Override
    public void onErrorResponse(int errorCode) {
        IoHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The listener is not told about the failure; the only signal is the song's status
                // and the toast.
                song.setDownloadStatus(3);
                ToastUtils.showLong("歌曲文件加载失败");
            }
        });
    }

    @Override
    public void onDownloadCancel() {
    }

    @Override
    public void onDownloadProgress(final int progress) {
        IoHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(progress);
            }
        });
    }
}
