/*
 * Passed to IoHelper.runOnMainThread by SongLoader; hands the songs field SongLoader just filled,
 * possibly null, to the fragment's adapter.
 */
package com.obtara.easylive.live.song.fragments;

class SongsUpdateTask implements Runnable {
    final SongLoader loader;

    SongsUpdateTask(SongLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        this.loader.fragment.songAdapter.setSongs(this.loader.fragment.songs);
    }
}
