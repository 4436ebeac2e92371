/*
 * Applies the result of a lyric load to MiniPlayerLayout's package-visible fields. It shows either
 * the lyric view or a placeholder title, then decides whether to start playback from the song's
 * play position and length.
 */
package com.obtara.easylive.live.publisher.component.viewcomponent;

import android.view.View;

import com.obtara.easylive.live.util.KTVLog;

class LrcLoadUpdater implements Runnable {
    final LrcLoadCallback callback;
    final boolean hasLyric;

    LrcLoadUpdater(LrcLoadCallback callback, boolean hasLyric) {
        this.callback = callback;
        this.hasLyric = hasLyric;
    }

    @Override
    public void run() {
        // The content area is made visible in both branches, so the player body appears even when
        // the song has no lyrics.
        callback.layout.contentContainer.setVisibility(View.VISIBLE);
        if (hasLyric) {
            // lyricShown gates MiniPlayerLayout.updateProgress, which only pushes time to the
            // lyric view while this is true.
            callback.layout.lyricShown = true;
            callback.layout.lyricView.setVisibility(View.VISIBLE);
            callback.layout.songTitleView.setVisibility(View.GONE);
        } else {
            callback.layout.lyricShown = false;
            callback.layout.lyricView.setVisibility(View.GONE);
            callback.layout.songTitleView.setText("暂无歌词");
            callback.layout.songTitleView.setVisibility(View.VISIBLE);
            // The placeholder text is also sent to any line-change listener, so outside listeners
            // get the same no-lyrics text that the title shows.
            if (callback.layout.lyricLineChangeCallback != null) {
                callback.layout.lyricLineChangeCallback.onLineChanged("暂无歌词");
            }
        }
        String tag = MiniPlayerLayout.TAG;
        KTVLog.commonLog(tag, "accompany loadLrc playPos:" + callback.song.getPlayPos() + "   accompany.getMusicDuration():" + callback.song.getMusicDuration());
        // Playback starts only while playPos is below getMusicDuration() times 1000. For example,
        // a duration of 200 gives 200000, so a playPos of 150000 starts playback and 200000 only
        // logs an error and leaves the state unchanged.
        if (callback.song.getPlayPos() < callback.song.getMusicDuration() * 1000) {
            callback.layout.setPlayState(1);
            // With autoPlay false, the listener first gets onPlayStart and then onPlayPause, and
            // the button ends up showing play.
            if (!callback.autoPlay) {
                callback.layout.setPlayState(2);
            }
        } else {
            KTVLog.e(tag, "accompany loadLrc playPos:" + callback.song.getPlayPos() + "   accompany.getMusicDuration():" + callback.song.getMusicDuration());
        }
    }
}
