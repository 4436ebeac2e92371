package com.obtara.easylive.live.publish.core;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obtara.easylive.live.ksong.state.KSongState;
import com.obtara.easylive.live.publisher.component.viewcomponent.MiniPlayerLayout;
import com.obtara.easylive.live.publisher.view.lyrics.ELVerbatimLrcView;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.model.Song;

/**
 * The anchor's floating song player: shows the song being sung with its lyric and progress and
 * hands the player buttons to the listener.
 */
public class MiniPlayerController {
    private final Context context;
    private final MiniPlayerLayout layout;
    private Song song;
    private boolean playing;
    private boolean enabled = true;
    private Fragment host;

    public MiniPlayerController(Context context) {
        this.context = context;
        this.layout = new MiniPlayerLayout(context);
    }

    public void setPlayerListener(MiniPlayerLayout.MiniPlayerListener listener) {
        layout.setMiniPlayerListener(listener);
    }

    public void setPlayControlListener(MiniPlayerLayout.MiniPlayerListener listener) {
        layout.setMiniPlayerListener(listener);
    }

    public void setLineEndCallback(ELVerbatimLrcView.LineEndCallback callback) {
        layout.setLyricLineEndCallback(callback);
    }

    public void setLineChangeListener(ELVerbatimLrcView.LineChangeListener listener) {
        layout.setLyricLineChangeCallback(listener);
    }

    public void setLyricEndListener(MiniPlayerLayout.AudioRoomLyricEndListener listener) {
        layout.setLyricEndForAudioRoomListener(listener);
    }

    public void setPlayerShowStateListener(MiniPlayerLayout.PlayerShowStateListener listener) {
        layout.setPlayerShowStateCallback(listener);
    }

    /**
     * Puts the player in the parent, topMargin pixels from its top.
     */
    public void attach(ViewGroup parent, int topMargin) {
        layout.showWindow(parent, topMargin);
    }

    public void setNextSongName(String name) {
        layout.setNextText(name);
    }

    public void play(Song song, boolean autoPlay) {
        this.song = song;
        this.playing = true;
        layout.loadLyric(song, getDuration(song), autoPlay);
        layout.showPlayingUi();
    }

    /** The song's length in ms, from its music_duration (seconds), as the progress bar and lyric count in ms. */
    private static int getDuration(Song song) {
        return song == null ? 0 : (int) song.getMusicDuration() * 1000;
    }

    public void show() {
        layout.showControls();
    }

    public void hide() {
        layout.dismiss();
    }

    public boolean isPlaying() {
        return playing && layout.isPlaying();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * The sing-queue entry of the song being sung (its pay id tells a paid request).
     */
    public PayPickSongModel getPlayingModel() {
        return song == null ? null : KSongState.getCurrentSong();
    }

    public Song getCurrentSong() {
        return song;
    }

    public void setSongInfo(Song song) {
        this.song = song;
    }

    public void setLyricsData(Song song) {
        if (song == null) {
            layout.setNextText("");
        }
    }

    public void refreshOriginalState() {
        layout.showControls();
    }

    public void updateProgress(int timeMs) {
        layout.updateProgress(timeMs);
    }

    /**
     * The player buttons answer only while enabled (not during a PK or a link).
     */
    public void setState(boolean enabled) {
        this.enabled = enabled;
        layout.setEnabled(enabled);
        layout.setAlpha(enabled ? 1f : 0.5f);
    }

    public void bindHost(Fragment fragment) {
        this.host = fragment;
    }

    public void unbindHost(Fragment fragment) {
        if (host == fragment) {
            host = null;
        }
    }

    public void stop() {
        playing = false;
    }

    public void release() {
        playing = false;
        song = null;
        host = null;
        layout.dismiss();
    }
}
