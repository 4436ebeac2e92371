package com.obtara.easylive.live.receiver.fragment;

/**
 * Cancels the song download the fragment's mini player started.
 */
class CancelDownloadRunnable implements Runnable {
    final LiveAudioPartyFragment fragment;

    CancelDownloadRunnable(LiveAudioPartyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.songPlayer != null) {
            fragment.songPlayer.cancelDownload();
        }
    }
}
