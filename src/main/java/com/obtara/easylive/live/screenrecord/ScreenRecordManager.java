/*
 * One shared instance holds the paths of the current video, recording and clip, each a timestamped
 * file in a screen_record folder of the app cache. The file methods lock that instance, so threads
 * share one consistent set of paths.
 */
package com.obtara.easylive.live.screenrecord;

import com.obtara.easylive.utils.AppContextHolder;

import java.io.File;

/**
 * The files of one screen recording: the screen video the encoder writes, the stream recording
 * the player writes (the clip's sound), and the clip muxed from the two. The clip is what is
 * shared once it exists.
 */
public class ScreenRecordManager {
    private static final ScreenRecordManager instance = new ScreenRecordManager();

    private File videoFile;
    private File recordFile;
    private File outputFile;

    private ScreenRecordManager() {
    }

    public static ScreenRecordManager getInstance() {
        return instance;
    }

    private File dir() {
        File dir = new File(AppContextHolder.getAppContext().getCacheDir(), "screen_record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public synchronized File newVideoFile() {
        // Each call makes a fresh millisecond-stamped name, which replaces the path kept from the
        // last recording.
        videoFile = new File(dir(), "video_" + System.currentTimeMillis() + ".mp4");
        return videoFile;
    }

    public synchronized File getVideoFile() {
        return videoFile;
    }

    public synchronized File getRecordFile() {
        // Once a muxed clip exists on disk, it is returned in place of the stream recording.
        // Otherwise the recording path is made once and reused until it is cleared.
        if (outputFile != null && outputFile.exists()) {
            return outputFile;
        }
        if (recordFile == null) {
            recordFile = new File(dir(), "record_" + System.currentTimeMillis() + ".mp4");
        }
        return recordFile;
    }

    public synchronized File getAudioFile() {
        // Returns null until the recording file has actually been written.
        return recordFile != null && recordFile.exists() ? recordFile : null;
    }

    public synchronized File newOutputFile() {
        outputFile = new File(dir(), "clip_" + System.currentTimeMillis() + ".mp4");
        return outputFile;
    }

    public synchronized File createMuxFile() {
        return newOutputFile();
    }

    public synchronized File getOutputFile() {
        return outputFile;
    }

    public synchronized File getMuxFile() {
        return outputFile;
    }

    public synchronized void clearTempFiles() {
        // Only the video and the recording are deleted; the muxed clip is kept so it can still be
        // shared.
        if (videoFile != null) {
            videoFile.delete();
            videoFile = null;
        }
        if (recordFile != null) {
            recordFile.delete();
            recordFile = null;
        }
    }

    public synchronized void reset() {
        clearTempFiles();
    }
}
