/*
 * Plays MP4 gift animations one after another in a transparent player drawn into a TextureView
 * inside the given container. playGift resolves each gift url to a cached file, downloading it
 * first when missing, and queues the file path once per requested count. playNextInQueue starts
 * the head of the queue only when not paused and the previous clip has ended. Each clip gets a
 * fresh player and texture view on the main thread, and its end callback tears the player down and
 * starts the next entry. stop, stopAndReset and resume set the paused and playEnded flags that
 * gate this loop.
 */
package com.obtara.easylive.live.controller;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tortavio.easylive.songstudio.player.ElTransparentPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.utils.DownloadHelper;
import com.obtara.easylive.utils.Md5Util;
import com.obtara.easylive.utils.StorageDirs;
import com.obtara.easylive.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class Mp4PlayerController {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A new instance is created for each clip in startPlayer; destroyPlayer stops and destroys it.
     */
    private ElTransparentPlayer player;
    private FrameLayout container;

    /**
     * While true, playNextInQueue starts nothing; stopAndReset sets it and resume clears it.
     */
    private boolean paused = false;
    /**
     * true means no clip is playing, so the next queued one may start. It starts true so the first
     * enqueue plays at once.
     */
    private boolean playEnded = true;

    /**
     * Local file paths waiting to play. Built without a capacity, so it is bounded only by
     * Integer.MAX_VALUE and offer does not reject.
     */
    private BlockingQueue<String> urlQueue;
    private PlayerCallback callback;

    /**
     * Wraps the current SurfaceTexture; it is released when the next texture becomes available.
     */
    private Surface surface;

    /**
     * Value returned by player.play for the clip started last, compared with the index reported to
     * onPlayEnd.
     */
    private int currentIndex;
    /**
     * Handle returned by player.init, passed to every later call on that player.
     */
    private int playerId;

    public Mp4PlayerController(FrameLayout container) {
        this.container = container;
        // Sizes the container to a 9:16 portrait area at full screen width; a 1080-pixel-wide
        // screen gives 1080 by 1920. The container must already have layout params, or this throws
        // NullPointerException.
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = (int) (ScreenUtils.getScreenWidth() * 16 / 9f);
        container.setLayoutParams(layoutParams);
        urlQueue = new LinkedBlockingDeque<>();
    }

    private void destroyPlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8817, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        KTVLog.e("destroyPlayer " + this + "  " + playEnded + player);
        // Does nothing if no player has been created yet.
        if (null != player) {
            player.stop(playerId);
            player.setPlayListener(null);
            container.removeAllViews();
            player.destroy(playerId);
            container.setVisibility(View.GONE);
        }
    }

    private void downloadThenPlay(String url, final String path, final int count) {
        if (PatchProxy.proxy(new Object[]{url, path, new Integer(count)}, this, changeQuickRedirect, false, 8821, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Downloads to path. Only onComplete enqueues, so a failed download is logged and queues
        // nothing.
        DownloadHelper.downloadFile(url, path)
                .subscribe(new Observer<Integer>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    public void onValue(Integer value) {
                    }

                    @Override
                    public void onNext(Integer o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 8832, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onValue(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8830, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        KTVLog.d("movie gift", "download failed:" + (e != null ? e.getMessage() : "unknown"));
                    }

                    @Override
                    public void onComplete() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8831, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Queues the downloaded file count times, the same as the cached branch of
                        // playGift.
                        for (int i = 0; i < count; i++) {
                            enqueueUrl(path);
                        }
                    }
                });
    }

    private void enqueueUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 8814, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d("ELMp4PlayerController", "enqueue :" + url + "mMp4UrlQueue:" + urlQueue.hashCode());
        // After queuing, tries to play at once; this entry starts only if nothing is playing and
        // the controller is not paused.
        urlQueue.offer(url);
        playNextInQueue();
    }

    @SuppressLint("CheckResult")
    private void startPlayer(final String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 8816, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // the player is set up on the main thread
        Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void accept(String value) throws Exception {
                        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 8826, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // value is the empty trigger string, not the url; the url played is the
                        // one captured from startPlayer.
                        handleUrl(value);
                    }

                    public void handleUrl(String value) {
                        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 8825, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        KTVLog.d("ELMp4PlayerController", "initPlayer " + Mp4PlayerController.this + "   currentMovieGiftIndex:" + currentIndex + "   isPlayEnd: " + playEnded);
                        // A fresh player for each clip; the playerId returned by init addresses it
                        // in every later call.
                        player = new ElTransparentPlayer();
                        playerId = player.init();
                        final TextureView textureView = new TextureView(container.getContext());
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT
                        );
                        // Replacing the container's children leaves only the new TextureView.
                        container.removeAllViews();
                        container.addView(textureView, params);
                        container.setVisibility(View.VISIBLE);
                        // Non-opaque so the transparent video shows what lies beneath it.
                        textureView.setOpaque(false);
                        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                                if (PatchProxy.proxy(new Object[]{surfaceTexture, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 8827, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // Playback starts only once the texture exists: the old Surface is
                                // released, a new one wraps this texture, and play returns the
                                // index that onPlayEnd checks.
                                if (null != surface) {
                                    surface.release();
                                }
                                surface = new Surface(surfaceTexture);
                                player.setSurface(playerId, surface);
                                currentIndex = player.play(playerId, url);
                                if (callback != null) {
                                    callback.onSurfaceReady();
                                }
                            }

                            @Override
                            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

                            }

                            @Override
                            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                                // Returning true lets the TextureView release the SurfaceTexture
                                // itself.
                                return true;
                            }

                            @Override
                            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

                            }
                        });

                        player.setPlayListener(new ElTransparentPlayer.OnPlayListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onVideoSizeChanged(int width, int height) {
                                if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 8829, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                                    return;
                                }
                                KTVLog.d("ELMp4PlayerController", "onVideoSizeChanged width:" + width + "   height:" + height);
                            }

                            @Override
                            public void onPlayEnd(int i) {
                                if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8828, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                                    return;
                                }
                                KTVLog.d("ELMp4PlayerController", "onPlayEnd " + Mp4PlayerController.this + "   currentMovieGiftIndex: " + currentIndex + "     i:" + i + "   isPlayEnd: " + playEnded);
                                // only the end of the clip started last counts as finished
                                playEnded = currentIndex == i;
                                // The callback hears of the end before the player is destroyed and
                                // the next queued clip is started.
                                if (callback != null) {
                                    callback.onPlayEnded();
                                }
                                destroyPlayer();
                                playNextInQueue();
                            }
                        });
                    }
                });
    }

    private void playNextInQueue() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8815, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // All three conditions must hold. For example, while a clip plays, a new enqueue only
        // waits in the queue until onPlayEnd calls back here.
        if (!paused && playEnded && !urlQueue.isEmpty()) {
            String url = urlQueue.poll();
            startPlayer(url);
            // Set right after scheduling, because player creation runs later on the main thread;
            // without it a second enqueue in between would start another clip.
            playEnded = false;
        }
    }

    public void playGift(String gift, int num) {
        if (PatchProxy.proxy(new Object[]{gift, new Integer(num)}, this, changeQuickRedirect, false, 8813, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Blank urls and a count of 0 are ignored. A negative count passes this check but enqueues
        // nothing.
        if (StringUtils.isBlank(gift) || num == 0) {
            return;
        }
        // cached file is named after the first 8 characters of the url's hash
        String name = Md5Util.md5HexString(gift).substring(0, 8);
        File file = new File(StorageDirs.getMovieGiftDir(), name);
        // For example, num 3 queues the same path three times, and the copies play back to back.
        if (file.exists()) {
            for (int i = 0; i < num; i++) {
                enqueueUrl(file.getAbsolutePath());
            }
        } else {
            downloadThenPlay(gift, file.getAbsolutePath(), num);
        }
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8818, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Leaves paused and the queue as they are.
        playEnded = true;
        destroyPlayer();
    }

    public void stopAndReset(boolean clearQueue) {
        if (PatchProxy.proxy(new Object[]{new Byte(clearQueue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8820, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With clearQueue false, the pending clips stay and play after resume.
        if (clearQueue && !urlQueue.isEmpty()) {
            urlQueue.clear();
        }
        // Pausing blocks playNextInQueue until resume, so even new enqueues only wait.
        paused = true;
        playEnded = true;
        destroyPlayer();
    }

    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8819, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unpauses and starts the queue head if no clip is playing.
        paused = false;
        playNextInQueue();
    }

    public void setCallback(PlayerCallback callback) {
        // Only one callback is kept; null is allowed, since every use checks for it.
        this.callback = callback;
    }

    /**
     * onSurfaceReady fires when a clip starts on its surface; onPlayEnded fires when a clip ends,
     * before its player is destroyed.
     */
    public interface PlayerCallback {
        void onPlayEnded();

        void onSurfaceReady();
    }
}
