package com.obtara.easylive.live.receiver.fragment;

import com.obtara.easylive.live.control.MiniPlayerController;
import com.obtara.easylive.model.Song;

/**
 * Plays the song in the fragment's mini player once its files are ready.
 */
class SongDownloadListener implements MiniPlayerController.SongStateListener {
    final LiveAudioPartyFragment fragment;

    SongDownloadListener(LiveAudioPartyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSongReady(Song song) {
        if (fragment.songPlayer != null) {
            fragment.songPlayer.playSong(song, true);
        }
    }

    @Override
    public void onProgress(int percent) {
    }
}
