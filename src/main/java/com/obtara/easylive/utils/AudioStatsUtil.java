package com.obtara.easylive.utils;

import android.text.TextUtils;

import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.statistics.model.StatisticsReporter;

/**
 * Reports the voice channel's audio statistics with the room they were taken in.
 */
public class AudioStatsUtil {

    private AudioStatsUtil() {
    }

    /**
     * Nothing is reported outside a room or for empty statistics.
     */
    public static void reportStats(SessionInfo sessionInfo, String statsJson) {
        if (sessionInfo == null || TextUtils.isEmpty(statsJson)) {
            return;
        }
        StatisticsReporter.reportShow("audio_statistics_live", "",
                MapUtils.newHashMap(
                        MapUtils.Pair2.of("studio_id", String.valueOf(sessionInfo.getSessionid())),
                        MapUtils.Pair2.of("anchor_id", String.valueOf(sessionInfo.getAnchorid())),
                        MapUtils.Pair2.of("audio_stats", statsJson)));
    }
}
