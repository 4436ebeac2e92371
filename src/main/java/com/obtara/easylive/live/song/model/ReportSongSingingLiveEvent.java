/*
 * Message carrying a single Song, which is set only in the constructor and read back through
 * getSong.
 */
package com.obtara.easylive.live.song.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.easylive.model.Song;

import java.io.Serializable;

public class ReportSongSingingLiveEvent implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -6440006202240636021L;

    private Song mSong;

    public ReportSongSingingLiveEvent(Song song) {
        mSong = song;
    }

    public Song getSong() {
        return mSong;
    }
}
