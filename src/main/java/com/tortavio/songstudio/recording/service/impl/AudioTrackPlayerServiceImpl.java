package com.tortavio.songstudio.recording.service.impl;

import android.os.Handler;
import android.os.SystemClock;

import java.io.RandomAccessFile;

import com.tortavio.easylive.songstudio.recording.service.PlayerService;

/**
 * Plays the accompaniment through the speaker. The sound output is a device this machine lacks:
 * a plain stand-in that keeps the play position by the clock and reports the end, on its handler,
 * once the position reaches the file's length.
 */
public class AudioTrackPlayerServiceImpl implements PlayerService {
    private Handler handler;
    private String path;
    private boolean playing;
    private int basePositionMs;
    private long startedAt;
    private float accompanyVolume = 1f;
    private float playVolume = 1f;
    private int lengthMs;
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            if (playing && getPlayedTimeMills() >= lengthMs) {
                stop();
                onCompletion();
            }
        }
    };

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public boolean start(String path, int startPositionMs) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        this.path = path;
        basePositionMs = Math.max(0, startPositionMs);
        startedAt = SystemClock.uptimeMillis();
        playing = true;
        lengthMs = lengthMs(path);
        endLater();
        return true;
    }

    @Override
    public void pause() {
        if (playing) {
            basePositionMs = getPlayedTimeMills();
            playing = false;
        }
    }

    @Override
    public void resume() {
        if (!playing && path != null) {
            startedAt = SystemClock.uptimeMillis();
            playing = true;
            endLater();
        }
    }

    @Override
    public int stop() {
        int position = getPlayedTimeMills();
        playing = false;
        path = null;
        basePositionMs = 0;
        return position;
    }

    @Override
    public void seekTo(int positionMs) {
        basePositionMs = Math.max(0, positionMs);
        startedAt = SystemClock.uptimeMillis();
        endLater();
    }

    /** Posts the end for when a playing position reaches the length; an earlier post finds it short and passes. */
    private void endLater() {
        if (playing && handler != null) {
            handler.postDelayed(end, lengthMs - getPlayedTimeMills());
        }
    }

    /** A constant-bitrate MPEG-1 layer III file's length: its size at the bit rate of its first frame header. */
    private static int lengthMs(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] tag = new byte[10];
            file.readFully(tag);
            long start = tag[0] == 'I' && tag[1] == 'D' && tag[2] == '3'
                    ? 10 + ((tag[6] & 0x7f) << 21 | (tag[7] & 0x7f) << 14 | (tag[8] & 0x7f) << 7 | (tag[9] & 0x7f))
                            + ((tag[5] & 0x10) != 0 ? 10 : 0)
                    : 0;
            file.seek(start + 2);
            int kbps = new int[]{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}[file.read() >> 4];
            return (int) ((file.length() - start) * 8 / kbps);
        } catch (Exception e) {
            return Integer.MAX_VALUE; // no length read: the song plays until stopped
        }
    }

    @Override
    public int getPlayedTimeMills() {
        if (!playing) {
            return basePositionMs;
        }
        return basePositionMs + (int) (SystemClock.uptimeMillis() - startedAt);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setVolume(float accompanyVolume, float playVolume) {
        this.accompanyVolume = accompanyVolume;
        this.playVolume = playVolume;
    }

    public float getAccompanyVolume() {
        return accompanyVolume;
    }

    public String getPath() {
        return path;
    }

    @Override
    public void onCompletion() {
    }
}
