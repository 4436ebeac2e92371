/*
 * Wraps an Android MediaPlayer behind the BasePlayer contract, keeping the inherited state code in
 * step with each call and relaying the player's callbacks to whichever listeners are registered.
 * The expected order is setDataSource (0 to 1), prepareAsync (stays 1 until onPrepared sets 2),
 * then start, pause and seekTo, with stop or reset returning to 0. Most public methods check the
 * state first and return silently when the call is not allowed in that state. Every method and
 * callback first asks Robust's PatchProxy whether a patch replaces it and, if the result is
 * supported, returns at once with that result.
 */
package com.obtara.easylive.live.replay.player.base;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.live.util.KTVLog;

import java.io.IOException;

/**
 * 使用系统自带播放器的播控类
 */
public class SystemPlayer extends BasePlayer {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the constructor; reset() and stop() bring it back to idle for another
     * source, while release() frees it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Last percent from onBufferingUpdate; 0 until the first report and not cleared by reset or
     * stop.
     */
    private int bufferPercent;
    // seek 之前的播放(3)或暂停(4)状态
    int stateBeforeSeek = 3;

    /**
     * All MediaPlayer callbacks are attached once here, so every event the player raises passes
     * through these handlers before reaching a listener.
     */
    public SystemPlayer(Context context) {
        KTVLog.commonLog("media_player_tag", "System player: init.");
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (PatchProxy.proxy(new Object[] {mp}, this, changeQuickRedirect, false, 13704, new Class[] {MediaPlayer.class}, Void.TYPE).isSupported) {
                    return;
                }
                KTVLog.commonLog("media_player_tag", "System player: onPrepared");
                // Moving to 2 is what lets start, seekTo, getCurrentPosition and getDuration stop
                // returning early; it is set before the listener runs, so the listener may call
                // start() inside the callback. PlayStateListener is not told about 2.
                SystemPlayer.this.state = 2;

                if (null != preparedListener) {
                    preparedListener.onPrepared(mp);
                }
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (PatchProxy.proxy(new Object[] {mp}, this, changeQuickRedirect, false, 13705, new Class[] {MediaPlayer.class}, Void.TYPE).isSupported) {
                    return;
                }
                KTVLog.commonLog("media_player_tag", "System player: onComplete");

                KTVLog.commonLog("media_player_tag", "mOnCompletionListener == null:"  + (completionListener == null));
                KTVLog.commonLog("media_player_tag", "null != mOnPlayStateChangeListener:"
                        + (playStateListener == null ? false : true));

                // Completion goes to the listener and is then reported as state 5, but the state
                // field itself keeps its previous value (usually 3), so position, duration and
                // start still treat the player as started.
                if (null != completionListener) {
                    completionListener.onCompletion(mp);
                }

                if (null != playStateListener) {
                    playStateListener.onPlayStateChanged(5);
                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {mp, what, extra}, this, changeQuickRedirect, false, 13706, new Class[] {MediaPlayer.class, int.class, int.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                KTVLog.e("media_player_tag", "System player: onError, what=" + what + ", extra=" + extra);
                // State -1 makes start, pause, stop, seekTo and setDataSource return early and
                // isPlaying report false, until reset() puts the state back to 0.
                state = -1;
                if (null != playStateListener) {
                    playStateListener.onPlayStateChanged(-1);
                }
                if (null != errorListener) {
                    // The listener's answer is returned to MediaPlayer; with no listener false is
                    // returned, which under Android's contract makes MediaPlayer also fire the
                    // completion callback.
                    return errorListener.onError(mp, what, extra);
                }
                return false;
            }
        });

        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (PatchProxy.proxy(new Object[] {mp, percent}, this, changeQuickRedirect, false, 13707, new Class[] {MediaPlayer.class, int.class}, Void.TYPE).isSupported) {
                    return;
                }
                KTVLog.commonLog("media_player_tag", "System player: onBufferingUpdate, percent=" + percent);
                // Cached for getBufferPercentage, which reads this field instead of querying
                // MediaPlayer.
                bufferPercent = percent;
                if (null != bufferingListener) {
                    bufferingListener.onBufferingUpdate(mp, percent);
                }
            }
        });

        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (PatchProxy.proxy(new Object[] {mp}, this, changeQuickRedirect, false, 13708, new Class[] {MediaPlayer.class}, Void.TYPE).isSupported) {
                    return;
                }
                KTVLog.commonLog("media_player_tag", "System player: onSeekComplete");

                // Seek完成之后，通知 seek 之前的播放或暂停状态
                if (null != playStateListener) {
                    // Restores the pre-seek state for the listener only: pause (4), seekTo(5000)
                    // reports 6, then this callback reports 4. A seek started from 2 reports
                    // nothing here, and the state field stays 6 until start or pause changes it.
                    if (stateBeforeSeek == 3 || stateBeforeSeek == 4) {
                        playStateListener.onPlayStateChanged(stateBeforeSeek);
                    }
                }
            }
        });

        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (PatchProxy.proxy(new Object[] {mp, width, height}, this, changeQuickRedirect, false, 13709, new Class[] {MediaPlayer.class, int.class, int.class}, Void.TYPE).isSupported) {
                    return;
                }
                KTVLog.commonLog("media_player_tag", "System player: onVideoSizeChanged, arg1=" + width + ", arg2=" + height);
                if (null != videoSizeListener) {
                    videoSizeListener.onVideoSizeChanged(mp, width, height);
                }
            }
        });
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        if (PatchProxy.proxy(new Object[] {surfaceHolder}, this, changeQuickRedirect, false, 13702, new Class[] {SurfaceHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // IllegalArgumentException and IllegalStateException are printed and swallowed, so the
        // caller gets no signal when the holder cannot be attached.
        try {
            mediaPlayer.setDisplay(surfaceHolder);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getBufferPercentage() {
        // Returns the cached value from the buffering callback, e.g. 0 before any report.
        return bufferPercent;
    }

    @Override
    public void setDataSource(String path) {
        if (PatchProxy.proxy(new Object[] {path}, this, changeQuickRedirect, false, 13691, new Class[] {String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A second call after success is ignored because the state is then 1; after an error (-1)
        // reset() is needed first.
        if (state != 0) {
            return;
        }

        // The state becomes 1 only after the source is set, so prepareAsync is refused if
        // setDataSource throws below.
        try {
            // The stream type is set before the source, since MediaPlayer only accepts it before
            // preparation.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            String pathProcessed = path;
            KTVLog.e("media_player_tag", "System player: The final processed address to play, path=" + pathProcessed);
            mediaPlayer.setDataSource(pathProcessed);
            state = 1;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            KTVLog.e("media_player_tag", "System player: IllegalArgumentException in setDataSource.");
        } catch (SecurityException e) {
            e.printStackTrace();
            KTVLog.e("media_player_tag", "System player: SecurityException in setDataSource.");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            KTVLog.e("media_player_tag", "System player: IllegalStateException in setDataSource.");
        } catch (IOException e) {
            e.printStackTrace();
            KTVLog.e("media_player_tag", "System player: IOException in setDataSource.");
        }
    }

    @Override
    public void prepareAsync() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13695, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Requires a source set successfully; the field stays 1 until onPrepared sets 2, so a
        // start() made in between is ignored. The listener hears 1 here, although setDataSource
        // already moved the field to 1 silently.
        if (state != 1) {
            return;
        }

        mediaPlayer.prepareAsync();
        if (null != playStateListener) {
            playStateListener.onPlayStateChanged(1);
        }
    }

    @Override
    public int getCurrentPosition() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13700, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Only prepared, playing, paused and seeking states query the player; idle, preparing,
        // error and any other code give 0.
        if (state == 3 || state == 4 || state == 6
                || state == 2) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13701, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Same state set as getCurrentPosition, so during state 1, while prepareAsync is pending,
        // the duration reads 0.
        if (state == 3 || state == 4 || state == 6
                || state == 2) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13703, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Only idle and error short-circuit to false; every other state, including 1, asks
        // MediaPlayer.
        if (0 == state || -1 == state) {
            return false;
        }

        return mediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13693, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any state other than idle or error is passed through to MediaPlayer.pause, after which
        // the state is 4 and the listener hears 4.
        if (-1 == state || 0 == state) {
            return;
        }
        mediaPlayer.pause();
        state = 4;
        if (null != playStateListener) {
            playStateListener.onPlayStateChanged(4);
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13697, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // State is cleared before the native player is freed, and unlike reset and stop no
        // listener is notified.
        state = 0;
        mediaPlayer.release();
    }

    @Override
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13698, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // No state check is made, so this also clears the error state -1, after which
        // setDataSource is accepted again.
        mediaPlayer.reset();
        state = 0;
        if (null != playStateListener) {
            playStateListener.onPlayStateChanged(0);
        }
    }

    @Override
    public void seekTo(int msec) {
        if (PatchProxy.proxy(new Object[] {Integer.valueOf(msec)}, this, changeQuickRedirect, false, 13699,
                new Class[] {Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (state != 3 && state != 4 && state != 6
                && state != 2) {
            return;
        }

        // Repeated seeks keep the first saved state: playing (3), seekTo, then seekTo again while
        // in 6 leaves stateBeforeSeek at 3, so onSeekComplete still reports 3. Seeking from 2
        // saves 2.
        if (state != 6) {
            stateBeforeSeek = state;
        }
        state = 6;
        mediaPlayer.seekTo(msec);
        if (null != playStateListener) {
            playStateListener.onPlayStateChanged(6);
        }
    }

    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13692, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Allowed from prepared (2), paused (4), seeking (6) and playing (3); the state becomes 3
        // before MediaPlayer.start runs.
        if (-1 == state || 0 == state || 1 == state) {
            return;
        }

        state = 3;
        mediaPlayer.start();
        if (null != playStateListener) {
            playStateListener.onPlayStateChanged(3);
        }
    }

    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13696, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (0 == state || -1 == state) {
            return;
        }

        // stop is followed at once by reset, so the player ends idle and needs setDataSource and
        // prepareAsync again before it can play; the listener then hears 0.
        mediaPlayer.stop();
        mediaPlayer.reset();
        state = 0;
        if (null != playStateListener) {
            playStateListener.onPlayStateChanged(0);
        }
    }
}
