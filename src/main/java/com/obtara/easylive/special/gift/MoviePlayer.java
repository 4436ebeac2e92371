/*
 * Plays gift animations one after another from local files through a TransparentPlayer on a
 * TextureView. playGift resolves a URL to a cached file, downloading it when absent, and enqueue
 * adds paths to a shared list that a background PlayQueueWorker, started by start3, takes from
 * whenever playEnded is true and cancelled is false. Each play builds a new player on the main
 * thread, waits for its surface, then plays, and PlayerCallback releases the player when the
 * matching play id ends. The queue and these flags are guarded by this object's lock.
 */
package com.obtara.easylive.special.gift;

import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.tortavio.songstudio.newplayer.TransparentPlayer;
import com.obtara.easylive.live.badge.LiveLog;
import com.obtara.easylive.utils.DownloadHelper;
import com.obtara.easylive.utils.Md5Util;
import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.StringUtil;
import com.obtara.easylive.utils.IoHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MoviePlayer {
    TransparentPlayer player;
    Surface surface;
    private boolean started;
    List<String> queue = new ArrayList<>();
    PlayStateListener listener;
    FrameLayout container;
    int playId;
    /**
     * playEnded starts true so the worker can take the first entry; alive ends the worker loop and
     * cancelled keeps it from starting new plays.
     */
    volatile boolean playEnded = true;
    volatile boolean alive = true;
    volatile boolean cancelled = false;


    private Runnable workerTask = new PlayQueueWorker(this);

    public MoviePlayer(FrameLayout container) {
    }

    /**
     * Must run before anything plays: it sets the container that player views are added to and
     * starts the worker thread.
     */
    public void start3(FrameLayout container) {
        this.container = container;
        new Thread(workerTask).start();
        started = true;
    }


    private void initPlayer(Runnable onReady) {
        LiveLog.log("initPlayer " + this + "   " + playId + "        isPlayEnd " + playEnded);
        IoHelper.runOnMainThread(new PlayerInitTask(this, onReady));

    }


    /**
     * 下载资源，播放
     */
    public void playGift(String url, int count) {
        if (StringUtil.isEmpty(url) || count == 0) {
            return;
        }
        // The cache name is the first 8 characters of the URL's MD5 hex, so the same URL always
        // maps to the same file in the gift directory.
        String fileName = Md5Util.md5HexString(url);
        fileName = fileName.substring(0, 8);
        File localFile = new File(PathUtils.getGiftDir(), fileName);
        if (localFile.exists()) {
            for (int i = 0; i < count; i++) {
                enqueue(localFile.getAbsolutePath());
            }
        } else {
            downloadGift(url, localFile.getAbsolutePath(), count);
        }
    }

    private void downloadGift(String url, String path, int count) {
        DownloadHelper.downloadFile(url, path)
                .subscribe(new DownloadObserver(this, count, path));
    }

    public synchronized void enqueue(String filePath) {
        // Clears cancelled so an earlier stopPlayback does not keep this entry from playing.
        cancelPlayback();
        queue.add(filePath);
    }

    final void playFile(final String filePath) {
        initPlayer(new PlayTask(this, filePath));
    }


    public void cancelPlayback() {
        cancelled = false;
    }

    public synchronized void stopPlayback(boolean clearQueue) {
        if (clearQueue) {
            queue.clear();
        }
        playEnded = true;
        cancelled = true;
        releasePlayer();
    }


    final void releasePlayer() {
        LiveLog.log("destroyPlayer " + this + "  " + playEnded + player);
        if (player != null) {
            player.stop();
            player.setPlayListener(null);
            container.removeAllViews();
            player.destroy();
            player = null;
            if (surface != null) {
                surface.release();
                surface = null;
            }
            container.setVisibility(View.GONE);
        }

    }

    public synchronized void destroy() {
        started = false;
        queue.clear();
        alive = false;
        releasePlayer();
    }

    public void setPlayStateListener(PlayStateListener listener) {
        this.listener = listener;
    }

    public interface PlayStateListener {
        public void onPlayStarted();

        public void onPlayEnded();
    }

    public void onPlayerIdle() {
    }


}
