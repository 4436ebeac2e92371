/*
 * Wraps an Android MediaPlayer and mirrors its lifecycle in the inherited state code, ignoring
 * calls that the current state does not allow. The constructor routes each MediaPlayer callback
 * into the BasePlayer listeners, updating state or the cached buffer percent first. The expected
 * order is setDataSource (DEFAULT to INITED), then prepareAsync, then start, pause and seekTo once
 * the prepared callback has moved state to PREPARED. Stop and reset return to DEFAULT so a new
 * source can be set, while release ends the player.
 */
package com.obtara.easylive.live.replay.player.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.obtara.easylive.live.util.KTVLog;

import java.io.IOException;

public class SystemPlayer extends BasePlayer {
    /**
     * Last percent from the buffering callback. It stays 0 until the first update and is not
     * cleared by reset or stop.
     */
    private int bufferPercent;
    private MediaPlayer mediaPlayer;
    // State reported again once a seek completes
    int resumeState = BasePlayer.SURFACE_PLAYING;

    public SystemPlayer(Context context) {
        KTVLog.commonLog("media_player_tag", "System player: init.");
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer player) {
                KTVLog.commonLog("media_player_tag", "System player: onPrepared");
                // PREPARED is set here rather than in prepareAsync because preparation finishes
                // asynchronously; start, seekTo, getDuration and getCurrentPosition all depend on
                // it.
                state = BasePlayer.SURFACE_PREPARED;
                if (preparedListener != null) {
                    preparedListener.onPrepared(player);
                }
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                KTVLog.commonLog("media_player_tag", "System player: onComplete");
                KTVLog.commonLog("media_player_tag", "mOnCompletionListener == null:" + (completeListener == null));
                KTVLog.commonLog("media_player_tag", "null != mOnPlayStateChangeListener:" + (null != stateListener));
                // The state field is left as it was, so after a normal play-through it still reads
                // PLAYING while listeners are told COMPLETE.
                if (completeListener != null) {
                    completeListener.onComplete(player);
                }
                if (stateListener != null) {
                    stateListener.onStateChanged(BasePlayer.SURFACE_COMPLETE);
                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer player, int what, int extra) {
                KTVLog.e("media_player_tag", "System player: onError, what=" + what + ", extra=" + extra);
                // ERROR is marked before notifying, so listeners that query the player see
                // isPlaying return false and see pause, stop and start ignored.
                state = BasePlayer.SURFACE_ERROR;
                if (stateListener != null) {
                    stateListener.onStateChanged(BasePlayer.SURFACE_ERROR);
                }
                if (errorListener != null) {
                    return errorListener.onError(player, what, extra);
                }
                // With no error listener, false is returned, which tells MediaPlayer the error was
                // not handled, so it goes on to call the completion listener.
                return false;
            }
        });

        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(MediaPlayer player, int percent) {
                KTVLog.commonLog("media_player_tag", "System player: onBufferingUpdate, percent=" + percent);
                bufferPercent = percent;
                if (bufferingListener != null) {
                    bufferingListener.onBufferingUpdate(player, percent);
                }
            }
        });

        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            public void onSeekComplete(MediaPlayer player) {
                KTVLog.commonLog("media_player_tag", "System player: onSeekComplete");
                // State is restored only if nothing changed it during the seek. The listener is
                // told PLAYING or PAUSE but not a saved PREPARED, so after a seek right after
                // preparing, the last state listeners heard stays SEEKING.
                if (state == BasePlayer.SURFACE_SEEKING) {
                    state = resumeState;
                }
                if (stateListener != null && (resumeState == BasePlayer.SURFACE_PLAYING || resumeState == BasePlayer.SURFACE_PAUSE)) {
                    stateListener.onStateChanged(resumeState);
                }
            }
        });

        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
                KTVLog.commonLog("media_player_tag", "System player: onVideoSizeChanged, arg1=" + width + ", arg2=" + height);
                if (videoSizeListener != null) {
                    videoSizeListener.onVideoSizeChanged(player, width, height);
                }
            }
        });
    }

    public void setDisplay(SurfaceHolder player) {
        // Exceptions from MediaPlayer are printed and swallowed, so a failed attach leaves no
        // trace in state.
        try {
            mediaPlayer.setDisplay(player);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public void setDataSource(String videoPath) {
        // The source is only accepted from DEFAULT, so a second source needs stop or reset first.
        // On any caught exception the state stays DEFAULT.
        if (state != BasePlayer.SURFACE_DEFAULT) {
            return;
        }
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            KTVLog.e("media_player_tag", "System player: The final processed address to play, path=" + videoPath);
            mediaPlayer.setDataSource(videoPath);
            state = BasePlayer.SURFACE_INITED;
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

    public void prepareAsync() {
        if (state != BasePlayer.SURFACE_INITED) {
            return;
        }
        mediaPlayer.prepareAsync();
        // Listeners hear INITED when preparation begins; PREPARED follows from the prepared
        // callback.
        if (stateListener != null) {
            stateListener.onStateChanged(BasePlayer.SURFACE_INITED);
        }
    }


    public int getCurrentPosition() {
        // Outside the prepared-or-later states, both this and getDuration return 0 instead of
        // calling MediaPlayer.
        if (state == BasePlayer.SURFACE_PLAYING ||
                state == BasePlayer.SURFACE_PAUSE ||
                state == BasePlayer.SURFACE_SEEKING ||
                state == BasePlayer.SURFACE_PREPARED) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public int getDuration() {
        if (state == BasePlayer.SURFACE_PLAYING ||
                state == BasePlayer.SURFACE_PAUSE ||
                state == BasePlayer.SURFACE_SEEKING ||
                state == BasePlayer.SURFACE_PREPARED) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    public boolean isPlaying() {
        // Any state other than DEFAULT and ERROR defers to MediaPlayer, so this reflects the
        // engine rather than the state field.
        if (state == BasePlayer.SURFACE_DEFAULT || state == BasePlayer.SURFACE_ERROR) {
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    public void pause() {
        if (state == BasePlayer.SURFACE_ERROR || state == BasePlayer.SURFACE_DEFAULT) {
            return;
        }
        mediaPlayer.pause();
        // PAUSE is set unconditionally after the call, so the state that seekTo saves and that
        // start checks becomes PAUSE even if the engine was not playing.
        state = BasePlayer.SURFACE_PAUSE;
        if (stateListener != null) {
            stateListener.onStateChanged(BasePlayer.SURFACE_PAUSE);
        }
    }

    public void release() {
        // Unlike reset and stop, no DEFAULT notification is sent to the listener.
        state = BasePlayer.SURFACE_DEFAULT;
        mediaPlayer.release();
    }


    public void reset() {
        mediaPlayer.reset();
        state = BasePlayer.SURFACE_DEFAULT;
        if (stateListener != null) {
            stateListener.onStateChanged(BasePlayer.SURFACE_DEFAULT);
        }
    }

    public void seekTo(int msec) {
        if (state == BasePlayer.SURFACE_PLAYING ||
                state == BasePlayer.SURFACE_PAUSE ||
                state == BasePlayer.SURFACE_SEEKING ||
                state == BasePlayer.SURFACE_PREPARED) {

            // Keeps the state from before the first of several overlapping seeks. For example,
            // playing followed by two seeks still leaves resumeState at PLAYING for onSeekComplete
            // to restore.
            if (state != BasePlayer.SURFACE_SEEKING) {
                resumeState = state;
            }
            state = BasePlayer.SURFACE_SEEKING;
            mediaPlayer.seekTo(msec);
            if (stateListener != null) {
                stateListener.onStateChanged(BasePlayer.SURFACE_SEEKING);
            }
        } else {
            return;
        }
    }

    public void start() {
        // Starting is allowed from PREPARED, PAUSE, PLAYING, SEEKING and COMPLETE. The state is
        // set before the engine call, so listeners and queries already see PLAYING.
        if (state == BasePlayer.SURFACE_ERROR || state == BasePlayer.SURFACE_DEFAULT || state == BasePlayer.SURFACE_INITED) {
            return;
        }
        state = BasePlayer.SURFACE_PLAYING;
        mediaPlayer.start();
        if (stateListener != null) {
            stateListener.onStateChanged(BasePlayer.SURFACE_PLAYING);
        }
    }

    public void stop() {
        if (state == BasePlayer.SURFACE_DEFAULT || state == BasePlayer.SURFACE_ERROR) {
            return;
        }
        // Stop is followed by reset so that the engine and the state both return to DEFAULT, which
        // setDataSource requires before it accepts a new path.
        mediaPlayer.stop();
        mediaPlayer.reset();
        state = BasePlayer.SURFACE_DEFAULT;
        if (stateListener != null) {
            stateListener.onStateChanged(BasePlayer.SURFACE_DEFAULT);
        }
    }
}
