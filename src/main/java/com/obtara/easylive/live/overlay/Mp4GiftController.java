/*
 * Plays queued MP4 gift animations one at a time in a transparent player drawn on a TextureView
 * inside the given container. playMovieGift maps a URL to a cached file named after its MD5,
 * downloading it if needed, and enqueues the local path once per requested count. enqueue calls
 * playNext, which starts a player only when not paused, no clip is playing and the queue has
 * entries. When a clip ends, the player is torn down and playNext runs again, draining the queue.
 * reset pauses and releases the player, optionally dropping queued clips, and resume unpauses and
 * restarts draining.
 */
package com.obtara.easylive.live.overlay;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tortavio.easylive.songstudio.player.ElTransparentPlayer;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.utils.FileDownloadUtil;
import com.obtara.easylive.utils.Md5Util;
import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class Mp4GiftController {

    public interface Listener {
        void onPlayEnd2();

        void onSurfaceReady();
    }

    private FrameLayout container;
    private ElTransparentPlayer player;
    private int playerHandle;
    /**
     * Holds local file paths, not remote URLs; the same path appears once per repeated gift.
     */
    private BlockingQueue<String> pendingUrlQueue;
    private boolean paused = false;
    /**
     * Gate for starting the next clip: it is set false when a clip is started and set true by
     * reset or by a matching end callback.
     */
    private boolean isPlayEnd = true;
    private Surface surface;
    /**
     * Value returned by player.play, compared with the id in onPlayEnd to decide whether the
     * playing clip really finished.
     */
    private int currentGiftIndex;
    private Listener listener;

    public Mp4GiftController(FrameLayout container) {
        this.container = container;

        // The container takes the full screen width and a 16:9 portrait height; a 1080-pixel-wide
        // screen gives 1920 pixels high.
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth();
        lp.height = (int) (ScreenUtils.getScreenWidth() * 16 / 9f);
        container.setLayoutParams(lp);

        pendingUrlQueue = new LinkedBlockingDeque<>();
    }

    /**
     * Does nothing when no player exists. The play listener is detached before destroy so no end
     * callback reaches a released controller, and the container is hidden until the next
     * initPlayer shows it.
     */
    private void releasePlayer() {
        KTVLog.e("destroyPlayer " + this + "  " + isPlayEnd + player);
        if (player != null) {
            player.stop(playerHandle);
            player.setPlayListener(null);
            container.removeAllViews();
            player.destroy(playerHandle);
            player = null;
            if (surface != null) {
                surface.release();
                surface = null;
            }

            container.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing is enqueued until the download completes; on error the gift is only logged and all
     * count plays are lost.
     */
    private void downloadThenEnqueue(String url, final String filePath, final int count) {
        FileDownloadUtil.downloadFile(url, filePath)
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        KTVLog.d("movie gift", "download failed:" + (e != null ? e.getMessage() : "unknown"));
                    }

                    @Override
                    public void onComplete() {
                        for (int i = 0; i < count; i++) {
                            enqueue(filePath);
                        }
                    }
                });
    }

    private void enqueue(String filePath) {
        KTVLog.d("ELMp4PlayerController", "enqueue :" + filePath + "mMp4UrlQueue:" + pendingUrlQueue.hashCode());
        pendingUrlQueue.offer(filePath);
        playNext();
    }

    /**
     * Player creation runs on the main thread because it adds views. Playback cannot start until
     * the TextureView's surface exists, so play is called from onSurfaceTextureAvailable.
     */
    @SuppressLint("CheckResult")
    private void initPlayer(final String url) {
        Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String ignore) throws Exception {
                        KTVLog.d("ELMp4PlayerController", "initPlayer "
                                + Mp4GiftController.this
                                + "   currentMovieGiftIndex:" + currentGiftIndex
                                + "   isPlayEnd: " + isPlayEnd);
                        player = new ElTransparentPlayer();
                        playerHandle = player.init();
                        TextureView textureView = new TextureView(container.getContext());
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        container.removeAllViews();
                        container.addView(textureView, lp);
                        container.setVisibility(View.VISIBLE);
                        textureView.setOpaque(false);
                        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                            @Override
                            public void onSurfaceTextureAvailable(SurfaceTexture surface, int w, int h) {
                                // A surface left from an earlier texture is released before being
                                // replaced.
                                if (Mp4GiftController.this.surface != null) {
                                    Mp4GiftController.this.surface.release();
                                }
                                Mp4GiftController.this.surface = new Surface(surface);
                                player.setSurface(playerHandle, Mp4GiftController.this.surface);
                                currentGiftIndex = player.play(playerHandle, url);
                                if (listener != null) {
                                    listener.onSurfaceReady();
                                }
                            }

                            @Override
                            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                                    int height) {
                            }

                            @Override
                            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                                // Returning true lets the TextureView release the SurfaceTexture
                                // itself.
                                return true;
                            }

                            @Override
                            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                            }
                        });

                        player.setPlayListener(new ElTransparentPlayer.OnPlayListener() {
                            @Override
                            public void onPlayEnd(int i) {
                                KTVLog.d("ELMp4PlayerController", "onPlayEnd " + Mp4GiftController.this + "   currentMovieGiftIndex: " + currentGiftIndex + "     i:" + i + "   isPlayEnd: " + isPlayEnd);
                                // If the ended id differs from the stored index, isPlayEnd stays
                                // false and the playNext below starts nothing.
                                isPlayEnd = (currentGiftIndex == i);
                                if (listener != null) {
                                    listener.onPlayEnd2();
                                }
                                releasePlayer();
                                playNext();
                            }

                            @Override
                            public void onVideoSizeChanged(int width, int height) {
                                KTVLog.d("ELMp4PlayerController", "onVideoSizeChanged width:" + width + "   height:" + height);
                            }
                        });

                    }
                });
    }

    private void playNext() {
        // isPlayEnd is cleared right after initPlayer posts its work, because player creation is
        // asynchronous; this keeps a second enqueue from starting another player in between.
        if (!paused && isPlayEnd && !pendingUrlQueue.isEmpty()) {
            String url = pendingUrlQueue.poll();
            initPlayer(url);
            isPlayEnd = false;
        }
    }

    /**
     * A blank URL or a count of 0 does nothing; a negative count enqueues nothing. The cache file
     * name is the first 8 characters of the URL's MD5 hex string.
     */
    public void playMovieGift(String url, int count) {
        if (StringUtils.isBlank(url) || count == 0) return;

        String name = Md5Util.md5HexString(url);

        String fImgName = name.substring(0, 8);
        File file = new File(PathUtils.getMovieGiftDir(), fImgName);

        if (file.exists()) {
            for (int i = 0; i < count; i++) {
                enqueue(file.getAbsolutePath());
            }
        } else {
            downloadThenEnqueue(url, file.getAbsolutePath(), count);
        }
    }

    /**
     * Unlike reset, this leaves paused and isPlayEnd unchanged.
     */
    public void stop() {
        releasePlayer();
    }

    /**
     * Setting isPlayEnd true allows resume to start the next queued clip even if the released clip
     * never reported its end.
     */
    public void reset(boolean clearMsg) {
        if (clearMsg && !pendingUrlQueue.isEmpty()) {
            pendingUrlQueue.clear();
        }
        isPlayEnd = true;
        paused = true;
        releasePlayer();
    }

    public void resume() {
        paused = false;
        playNext();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
