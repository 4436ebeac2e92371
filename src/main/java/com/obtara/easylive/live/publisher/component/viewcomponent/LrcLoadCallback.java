/*
 * Runs when the lyric view finishes loading a song's lyrics and hands the rest of the work to
 * LrcLoadUpdater on the main thread. It carries the player layout, the song and the autoPlay flag
 * so the updater can reach all three.
 */
package com.obtara.easylive.live.publisher.component.viewcomponent;

import com.obtara.easylive.live.publisher.view.lyrics.ELVerbatimLrcView;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.utils.ThreadIoUtils;

import java.io.File;

class LrcLoadCallback implements ELVerbatimLrcView.LoadCallback {
    final MiniPlayerLayout layout;
    final Song song;
    final boolean autoPlay;

    LrcLoadCallback(MiniPlayerLayout layout, Song song, boolean autoPlay) {
        this.layout = layout;
        this.song = song;
        this.autoPlay = autoPlay;
    }

    @Override
    public void onLoaded(File file, final boolean hasLyric) {
        // The file argument is not passed on; only whether lyrics exist matters. The view changes
        // are run on the main thread because Android views may only be touched there.
        ThreadIoUtils.runOnMainThread(new LrcLoadUpdater(this, hasLyric));
    }
}
