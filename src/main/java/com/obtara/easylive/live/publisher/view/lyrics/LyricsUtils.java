package com.obtara.easylive.live.publisher.view.lyrics;

import com.tortavio.easylive.songstudio.singscore.score.ScoreInfo;

import java.io.File;

public final class LyricsUtils {

    private LyricsUtils() {
    }

    /**
     * Pitch scoring needs the song's melody file; without it the rhythm of the lyric is scored.
     */
    public static int getScoreEngineType(String melodyPath) {
        if (melodyPath != null && !melodyPath.isEmpty() && new File(melodyPath).isFile()) {
            return ScoreInfo.TYPE_PITCH;
        }
        return ScoreInfo.TYPE_RHYTHM;
    }
}
