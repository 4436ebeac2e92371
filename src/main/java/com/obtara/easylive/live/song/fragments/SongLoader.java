/*
 * Runs on the worker thread started by MySongFragment.onStart: reads the cached songs into the
 * fragment's songs field, then passes SongsUpdateTask to IoHelper.runOnMainThread so the adapter
 * is updated there.
 */
package com.obtara.easylive.live.song.fragments;

import com.obtara.easylive.live.song.cache.SongCache;
import com.obtara.easylive.utils.IoHelper;

class SongLoader implements Runnable {
    final MySongFragment fragment;

    SongLoader(MySongFragment instance) {
        this.fragment = instance;
    }

    @Override
    public void run() {
        this.fragment.songs = SongCache.loadSongs();
        IoHelper.runOnMainThread(new SongsUpdateTask(this));
    }
}
