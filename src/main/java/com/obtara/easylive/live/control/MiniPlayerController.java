/*
 * Wraps a MiniPlayerLayout created in the constructor and drives it for one current song. Calling
 * playSong with a listener reports the song as ready at once when SongQueueManager has its local
 * files, and otherwise starts a SongManager download. Calling playSong with a play flag shows the
 * layout and loads lyrics, using the audio duration read from the local file. Pause, resume, stop,
 * seek and hide each make one call on the layout. Most listener setters pass straight through to
 * the layout, and attachToManager places the layout in a ViewManager.
 */
package com.obtara.easylive.live.control;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewManager;
import android.widget.RelativeLayout;

import com.tortavio.R;
import com.obtara.easylive.live.publisher.component.viewcomponent.DragListener;
import com.obtara.easylive.live.publisher.component.viewcomponent.MiniPlayerLayout;
import com.obtara.easylive.live.publisher.song.SongManager;
import com.obtara.easylive.live.publisher.view.lyrics.ELVerbatimLrcView;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.io.File;

public class MiniPlayerController {
    private Context context;
    private MiniPlayerLayout layout;
    /**
     * Set only by the play-flag playSong once local files exist; clearSong sets it back to null.
     */
    private Song song;
    /**
     * The song handed to SongManager for download, kept so that cancelDownload can name it.
     */
    private Song downloadingSong;

    public MiniPlayerController(Context context) {
        this.context = context;
        this.layout = new MiniPlayerLayout(this.context);
    }
    /**
     * True only when the context is null; no network state is checked.
     */
    private boolean isNetworkUnavailable() {
        return EmptyUtils.isNull(context);
    }
    /**
     * Reads the length of the audio file by creating a MediaPlayer on it. Returns -1 when the
     * context is null, or when creating or querying the player throws, for example when
     * MediaPlayer.create yields null. A negative duration from the player is clamped to 0.
     */
    private int getMusicDuration(String path) {
        if (isNetworkUnavailable()) {
            return -1;
        }
        int duration = -1;
        try {
            MediaPlayer mMediaPlayer = MediaPlayer.create(context, Uri.fromFile(new File(path)));
            duration = mMediaPlayer.getDuration();
            duration = Math.max(duration, 0);
            mMediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    public void setLianmaiMode(boolean lianmaiMode) {
        if (layout != null) {
            // The cast expects the layout to already sit in a RelativeLayout with its parameters
            // set; only the top margin is changed.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.topMargin = (int) ResourceHelper.getDimension2(lianmaiMode ? R.dimen.el_audio_miniplayer_topmargin_lianmai : R.dimen.el_audio_miniplayer_topmargin_normal);
            layout.setLayoutParams(layoutParams);
        }
    }
    public int getPlayProgress() {
        if (layout != null) {
            return layout.getPlayCurrentTime();
        }
        return 0;
    }
    public Song getSong() {
        return song;
    }

    public boolean isShowing() {
        // Being visible is not enough: the layout must also be attached to a parent, so a visible
        // but detached layout counts as not showing.
        return layout != null && layout.getVisibility() == View.VISIBLE && layout.getParent() != null;
    }

    public void seekTo(final int timeMs) {
        layout.updateProgress(timeMs);
    }

    public void playSong(Song song, boolean play) {
        // This variant never downloads; without local files it shows a long toast and leaves the
        // current song unchanged.
        if (!SongQueueManager.getInstance().hasLocalMusic(song)) {
            ToastUtils.showLong("歌曲文件加载失败");
            return;
        }
        this.song = song;
        layout.changeShowState(1);

        // The duration comes from the local file, so loadLyric can receive -1 when reading it
        // fails.
        int duration = getMusicDuration(this.song.getLocalMusicFile().toString());
        layout.loadLyric(this.song, duration, play);


    }
    /**
     * A song whose files are on disk is ready at once; otherwise its files are downloaded first.
     */
    public void playSong(Song song, SongStateListener listener) {
        if (SongQueueManager.getInstance().hasLocalMusic(song)) {
            listener.onSongReady(song);
            return;
        }
        // Remembered before the download starts so that cancelDownload can stop this song.
        downloadingSong = song;
        SongManager.getInstance().downloadSong(song, new SongReadyListener(song, listener));
    }

    public void cancelDownload() {
        SongManager.getInstance().cancelDownload(downloadingSong);
        // Cleared after cancelling, so a second call passes null to cancelDownload.
        downloadingSong = null;
    }

    public void setLyricLineChangeCallback(MiniPlayerLayout.LyricLineListener listener) {
        // The line listener is wrapped and installed through the same layout setter that
        // setMiniPlayerListener uses.
        layout.setMiniPlayerListener(new LyricLinePlayerListener(listener));
    }

    public void setLyricFile(String lyricFile) {
        if (layout != null) {
            // The given value is handed to the layout's setNextText.
            layout.setNextText(lyricFile);
        }
    }

    public void pause() {
        if (layout != null) {
            layout.showPauseState();
        }
    }

    public void resume() {
        if (layout != null) {
            layout.showControls();
        }
    }

    public void stopPlayer() {
        if (layout != null) {
            layout.scheduleAutoHide();
        }
    }

    public void hide() {
        // Dismissing only while isShowing holds skips layouts that are hidden or not attached.
        if (isShowing()) {
            layout.dismiss();
        }
    }

    public void clearSong() {
        song = null;
    }

    public void setMiniPlayerListener(MiniPlayerLayout.MiniPlayerListener listener) {
        layout.setMiniPlayerListener(listener);
    }

    public void setLyricEndListener(MiniPlayerLayout.AudioRoomLyricEndListener listener) {
        layout.setLyricEndForAudioRoomListener(listener);
    }

    public void setDragListener(DragListener listener) {
        layout.setELDragerListeners(listener);
    }

    public void setLyricLineChangeListener(ELVerbatimLrcView.LineChangeListener callback) {
        layout.setLyricLineChangeCallback(callback);
    }

    public void setPlayerShowStateListener(MiniPlayerLayout.PlayerShowStateListener callback) {
        layout.setPlayerShowStateCallback(callback);
    }

    public void setLyricLineEndListener(ELVerbatimLrcView.LineEndCallback callback) {
        layout.setLyricLineEndCallback(callback);
    }

    public void attachToManager(ViewManager windowManager, float alpha) {
        layout.showWindow(windowManager, alpha);
    }
    /**
     * playSong calls onSongReady directly when the song's files are already local.
     */
    public interface SongStateListener {
        void onSongReady(Song song);
        void onProgress(int progress);
    }
}
