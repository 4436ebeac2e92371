/*
 * Drives replay of a recording that may be split across several URLs, using the player returned by
 * DefaultVideoPlayerSurfaceView.getInstance(context) and presenting the segments as one timeline.
 * setVideoUrls points curIndex at the last segment. restartCurrent then walks the segments
 * backwards through startListener, filling segmentDurations in URL order, and plays from the first
 * segment. Global position, buffered progress, total duration and seeks are converted to and from
 * a segment index plus offset using those durations; seekTo loads another segment and lets
 * seekListener seek once it is prepared. Player callbacks arrive here, advance to the next segment
 * on completion, react to state codes, and report playing and seeking changes to a
 * ReplayStateListener and a ReplayOptionLayout.
 */
package com.obtara.easylive.special.live.replay;

import android.content.Context;
import android.view.View;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.live.replay.player.DefaultVideoPlayerSurfaceView;
import com.obtara.easylive.live.replay.player.core.BasePlayer;
import com.obtara.easylive.live.replay.player.view.ReplayOptionLayout;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * bindListeners passes this instance to the player's listener setters; the buffering and
 * video-size callbacks are left empty.
 */
public class ReplayPlayerController implements BasePlayer.PreparedListener, BasePlayer.CompleteListener,
        BasePlayer.ErrorListener, BasePlayer.BufferingListener, BasePlayer.StateListener,
        BasePlayer.Callback, BasePlayer.VideoSizeListener {
    /**
     * Many methods first call PatchProxy.proxy with this field. When the call reports a supported
     * result, the method returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<String> videoUrls;
    /**
     * Index into videoUrls of the segment loaded in the player. setVideoUrls starts it at the last
     * index, startListener walks it down to 0, and computeNext and seekTo move it forward or to a
     * chosen segment.
     */
    private int curIndex;
    /**
     * Per-segment durations, in videoUrls order once startListener has run. seekTo,
     * getGlobalPosition, getBufferedPosition and computeTotalDuration sum prefixes of it. While it
     * is empty, seekTo on several sources finds no segment and getGlobalPosition adds nothing to
     * the player position.
     */
    private List<Integer> segmentDurations = new ArrayList<>();
    /**
     * Offset inside the target segment, computed by seekTo and applied by seekListener after that
     * segment is prepared.
     */
    private int segmentSeekPos;
    /**
     * Cached sum of segmentDurations, where 0 means not computed yet; restartCurrent clears it.
     */
    private int totalDuration;
    private ReplayOptionLayout optionLayout;
    private Context context;
    private boolean autoPlay;
    private ReplayStateListener listener;
    /**
     * Last state code reported to onStateChanged or read in bindListeners; startPlaying checks it.
     */
    private int playState = 0;

    public ReplayPlayerController(Context context) {
        this.context = context;
    }

    // Prepares the segments from last to first to collect their durations, then starts playback
    private BasePlayer.PreparedListener startListener = new BasePlayer.PreparedListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPrepared(Object what) {
            if (PatchProxy.proxy(new Object[]{what}, this, changeQuickRedirect, false, 18523, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // Inserting at the front keeps the list in URL order even though segments are prepared
            // last to first. For three URLs the list grows from [d2] to [d1, d2] to [d0, d1, d2].
            segmentDurations.add(0, DefaultVideoPlayerSurfaceView.getInstance(context).getDuration());
            if (hasPrevious()) {
                curIndex--;
                DefaultVideoPlayerSurfaceView.getInstance(context).setVideoURI(videoUrls.get(curIndex));
                // Registering startListener again makes the prepare of the previous segment come
                // back here, continuing the backward walk.
                DefaultVideoPlayerSurfaceView.getInstance(context).setOnPreparedListener(ReplayPlayerController.this.startListener);
            } else {
                curIndex = 0;
                // Removes startListener so later prepares do not re-enter this loop. The segment
                // just prepared is index 0, so playback starts at the beginning of the timeline.
                DefaultVideoPlayerSurfaceView.getInstance(context).setOnPreparedListener(null);
                // 所有片段加载完毕，通知整个情况更新界面参数
                DefaultVideoPlayerSurfaceView.getInstance(context).play();
                // Tells the owner that every duration is known, so timeline values can now be
                // read.
                if (listener != null)
                    listener.onPlayFinished();
            }
        }
    };

    /**
     * Prepared listener that seekTo installs after switching segments. It runs for the newly
     * loaded segment, seeking to segmentSeekPos before playing.
     */
    private BasePlayer.PreparedListener seekListener = new BasePlayer.PreparedListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPrepared(Object what) {
            if (PatchProxy.proxy(new Object[]{what}, this, changeQuickRedirect, false, 18524, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // Removes itself first so a later prepare of the same player does not seek again.
            DefaultVideoPlayerSurfaceView.getInstance(context).setOnPreparedListener(null);
            DefaultVideoPlayerSurfaceView.getInstance(context).seek(segmentSeekPos);
            notifyPlaying(true);
            DefaultVideoPlayerSurfaceView.getInstance(context).setDisplay();
            DefaultVideoPlayerSurfaceView.getInstance(context).play();
        }
    };

    /**
     * Decides between single-source and multi-segment handling; requires setVideoUrls to have been
     * called.
     */
    private boolean hasMultipleVideos() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 18498, new Class[]{}, Boolean.TYPE);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        return videoUrls.size() > 1;
    }

    private boolean hasPrevious() {
        return curIndex > 0;
    }

    /**
     * Advances to the following segment when one exists and reloads it through prepare, whose
     * prepared callback starts playback. At the last segment it does nothing, so playback ends
     * there.
     */
    private void computeNext() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 18499, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.commonLog("media_player_tag", "pre mCurPlayIndex:" + curIndex);
        if (videoUrls.size() > curIndex + 1) {
            curIndex++;
            KTVLog.commonLog("media_player_tag", "pre mCurPlayIndex:" + curIndex);
            DefaultVideoPlayerSurfaceView.getInstance(context).setVideoURI(videoUrls.get(curIndex));
            prepare();
        }
    }

    /**
     * Binds every player callback to this controller, so onPrepared plays the source once it is
     * ready, and then loads the URL at curIndex. With an empty list, only the binding happens.
     */
    public void prepare() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 18497, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        bindListeners();
        if (EmptyUtils.isListNotEmpty(videoUrls)) {
            KTVLog.commonLog("media_player_tag", "ELRePlayPlayerController: Audio userwork, set uri");
            DefaultVideoPlayerSurfaceView.getInstance(context).setVideoURI(videoUrls.get(curIndex));
        }
    }

    public void pause() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 18500, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        DefaultVideoPlayerSurfaceView.getInstance(context).pausePlayback();
    }

    public void release() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 18507, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        DefaultVideoPlayerSurfaceView.getInstance(context).stopPlayback();
    }

    public void startPlaying() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 18501, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }

        // Ignored while the reported state is 1, which onStateChanged treats as the playing
        // notification, so play is not issued twice.
        if (playState == 1) {
            return;
        }
        DefaultVideoPlayerSurfaceView.getInstance(context).play();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setOptionLayout(ReplayOptionLayout optionsLayout) {
        this.optionLayout = optionsLayout;
    }

    public void setVideoUrls(List<String> videoUrls) {
        if (PatchProxy.proxy(new Object[]{videoUrls}, this, changeQuickRedirect, false, 18495, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.videoUrls = videoUrls;
        // Starts at the last segment because restartCurrent collects durations from the end
        // backwards. An empty list leaves curIndex at -1.
        curIndex = videoUrls.size() -1;
    }

    /**
     * Resets the cached total and the duration list, then loads the segment at curIndex with
     * startListener. Call it after setVideoUrls so the backward walk starts at the last index and
     * covers every segment.
     */
    public void restartCurrent() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 18496, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        totalDuration = 0;
        segmentDurations.clear();
        DefaultVideoPlayerSurfaceView.getInstance(context).setVideoURI(videoUrls.get(curIndex));
        DefaultVideoPlayerSurfaceView.getInstance(context).setOnPreparedListener(startListener);
    }

    public boolean isPlaying() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 18509, new Class[]{}, Boolean.TYPE);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        return DefaultVideoPlayerSurfaceView.getInstance(context).isPlaying();
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isPlayerReady() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 18510, new Class[]{}, Boolean.TYPE);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        return DefaultVideoPlayerSurfaceView.getInstance(context).isPaused();
    }

    public void bindListeners() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 18515, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        DefaultVideoPlayerSurfaceView.getInstance(context).setOnPreparedListener(ReplayPlayerController.this);
        DefaultVideoPlayerSurfaceView.getInstance(context).setOnErrorListener(ReplayPlayerController.this);
        DefaultVideoPlayerSurfaceView.getInstance(context).setOnCompletionListener(ReplayPlayerController.this);
        DefaultVideoPlayerSurfaceView.getInstance(context).setOnBufferingUpdateListener(ReplayPlayerController.this);
        DefaultVideoPlayerSurfaceView.getInstance(context).setOnPlayStateChangeListener(this);
        DefaultVideoPlayerSurfaceView.getInstance(context).setOnPlaySwitchListener(this);
        // Syncs playState with the player's present state, so startPlaying's guard does not rely
        // on the initial 0 or a stale code.
        if (DefaultVideoPlayerSurfaceView.getInstance(context).getMediaPlayer() != null) {
            this.playState = DefaultVideoPlayerSurfaceView.getInstance(context).getMediaPlayer().getState();
        }
    }

    public void resume() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 18508, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        DefaultVideoPlayerSurfaceView.getInstance(context).resume();
    }

    private void notifyPlaying(boolean isplaying) {
        if (PatchProxy.proxy(new Object[]{(byte) (isplaying ? 1 : 0)}, this, changeQuickRedirect, false, 18512, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            listener.setPlaying(isplaying);
        }
    }

    private void hideOptions() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 18513, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (optionLayout != null) {
            optionLayout.setVisibility(View.GONE);
        }
    }

    private void notifySeeking(boolean isSeeking) {
        if (PatchProxy.proxy(new Object[]{(byte) (isSeeking ? 1 : 0)}, this, changeQuickRedirect, false, 18514, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            listener.setSeeking(isSeeking);
        }
    }

    /**
     * Plain sum of the collected durations; for example, [10000, 20000, 15000] gives 45000, and an
     * empty list gives 0.
     */
    private int computeTotalDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 18504, new Class[]{}, Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        int total = 0;
        for (Integer integer : segmentDurations) {
            total += integer;
        }
        return total;
    }

    /**
     * Prepared callback installed by bindListeners. It plays whatever source was just prepared,
     * which is how prepare and computeNext start playback.
     */
    @Override
    public void onPrepared(Object what) {
        if (PatchProxy.proxy(new Object[]{what}, this, changeQuickRedirect, false, 18517, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        DefaultVideoPlayerSurfaceView.getInstance(context).play();
    }

    @Override
    public void onBufferingUpdate(Object what, int extra) {

    }

    @Override
    public void onComplete(Object what) {
        if (PatchProxy.proxy(new Object[]{what}, this, changeQuickRedirect, false, 18518, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // With several segments computeNext advances to the next one; a single source resets
        // the player and plays again.
        if (hasMultipleVideos()) {
            computeNext();
        } else {
            DefaultVideoPlayerSurfaceView.getInstance(context).resetPlayer();
            startPlaying();
        }
    }

    @Override
    public boolean onError(Object what, int status, int msgId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{what, status, msgId}, this, changeQuickRedirect, false, 18519, new Class[]{Object.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        // Refreshes the play button on any error and always returns false.
        if (optionLayout != null) {
            optionLayout.updatePlayButton();
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(Object what, int width, int height) {

    }

    @Override
    public void onStateChanged(int state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 18520, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Stored before the switch, so startPlaying, reached through the codes 5 and 7, checks the
        // new state.
        playState = state;
        KTVLog.commonLog("media_player_tag", "ELRePlayPlayerController: onPlayStateChange:state=" + state + ".");
        // Code 6 stops progress updates and 1 reports playing. Code 4 hides the options and stops
        // updates. Code 3 reports neither playing nor seeking and restarts progress updates. Code
        // -1 shows a short toast, 5 runs the completion logic, and 7 calls startPlaying; other
        // codes only update playState.
        switch (state) {
            case 6:
                if (optionLayout != null) {
                    optionLayout.stopProgressUpdates();
                }
                break;
            case 1:
                notifyPlaying(true);
                break;
            case 4:
                hideOptions();
                if (optionLayout != null) {
                    optionLayout.stopProgressUpdates();
                }
                break;
            case 3:
                notifyPlaying(false);
                notifySeeking(false);
                if (optionLayout != null) {
                    optionLayout.startProgressUpdates();
                    optionLayout.scheduleProgressUpdate();
                }
                break;
            case -1:
                ToastUtils.showShortText("播放器错误");
                break;
            case 5:
                onComplete(null);
                break;
            case 7:
                startPlaying();
                break;
        }
    }

    /**
     * Maps a timeline position in milliseconds to a segment and an offset. With one source it
     * seeks directly. Otherwise it picks the first segment whose running end exceeds the target,
     * seeking in place if that segment is loaded, or else loading it so seekListener can seek. A
     * target at or past the sum of all durations matches no segment and is ignored.
     */
    public void seekTo(int milliseconds) {
        if (PatchProxy.proxy(new Object[]{milliseconds}, this, changeQuickRedirect, false, 18506, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!hasMultipleVideos()) {
            DefaultVideoPlayerSurfaceView.getInstance(context).seek(milliseconds);
            return;
        }

        int preDuration = 0;
        for (int i = 0; i < segmentDurations.size(); i++) {
            preDuration += segmentDurations.get(i);
            if (preDuration > milliseconds) {
                segmentSeekPos = milliseconds;
                if (i != 0) {
                    // Offset equals the target minus the end of the previous segment. With
                    // durations [10000, 20000, 15000] and target 25000, i=1 ends at 30000 > 25000,
                    // giving 25000 - (30000 - 20000) = 15000 inside segment 1. For i=0 the offset
                    // is the target itself.
                    segmentSeekPos = milliseconds - (preDuration - segmentDurations.get(i));
                }
                if (i == curIndex) {
                    Log.e("media_player_tag", "newIndex==oldIndex:" + curIndex);
                    DefaultVideoPlayerSurfaceView.getInstance(context).seek(segmentSeekPos);
                    return;
                }
                curIndex = i;

                Log.e("media_player_tag", "newIndex:" + curIndex);
                // Reports seeking and playing before the new segment loads; onStateChanged clears
                // the seeking flag when code 3 arrives.
                notifySeeking(true);
                notifyPlaying(true);

                // The display and the player's listeners are cleared before the new URL is loaded,
                // and then seekListener is installed as the prepared listener.
                DefaultVideoPlayerSurfaceView.getInstance(context).clearDisplay();
                DefaultVideoPlayerSurfaceView.getInstance(context).clearListeners();
                if (videoUrls.size() > curIndex) {
                    DefaultVideoPlayerSurfaceView.getInstance(context).setVideoURI(videoUrls.get(curIndex));
                    DefaultVideoPlayerSurfaceView.getInstance(context).setOnPreparedListener(seekListener);
                }

                return;
            }
        }
    }

    /**
     * Treats earlier segments as fully buffered and adds the loaded segment's buffered progress,
     * scaling both by totalDuration with integer division. With durations [10000, 20000, 15000],
     * curIndex 1 and buffered progress 50, the result is 10000*100/45000 = 22 plus 20000*50/45000
     * = 22, which gives 44.
     */
    public int getBufferedPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 18505, new Class[]{}, Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        // Returns 0 until the durations cover the current index, since
        // segmentDurations.get(curIndex) below needs that entry.
        if (segmentDurations.size() <= curIndex) {
            return 0;
        }

        int preDurationBuffered = 0;
        for (int i = 0; i < segmentDurations.size(); i++) {
            if (i < curIndex) {
                preDurationBuffered += segmentDurations.get(i);
            } else {
                break;
            }
        }
        if (totalDuration == 0) {
            totalDuration = computeTotalDuration();
            // A zero sum would make the divisions below divide by zero, so 0 is returned instead.
            if (totalDuration == 0) return 0;
        }

        preDurationBuffered = preDurationBuffered * 100 / totalDuration;
        return preDurationBuffered + segmentDurations.get(curIndex) * DefaultVideoPlayerSurfaceView.getInstance(context).getBufferedProgress() / totalDuration;
    }

    /**
     * Adds the durations of the segments before curIndex to the player's position in the loaded
     * segment. With durations [10000, 20000, 15000], curIndex 2 and the player at 3000, the result
     * is 33000.
     */
    public int getGlobalPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 18502, new Class[]{}, Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        int preDuration = 0;
        for (int i = 0; i < segmentDurations.size(); i++) {
            if (i == curIndex) {
                break;
            }
            preDuration += segmentDurations.get(i);
        }
        KTVLog.commonLog("media_player_tag", "ELRePlayPlayerController: getCurrentPosition + preDuration:" + preDuration + "      mCurPlayIndex:" + curIndex);
        return preDuration + DefaultVideoPlayerSurfaceView.getInstance(context).getCurrentPosition();
    }

    public int getTotalDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 18503, new Class[]{}, Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        // A nonzero cache is reused until restartCurrent clears it. With a single source, the
        // player's own duration is returned instead of the sum.
        totalDuration = (totalDuration == 0 ? computeTotalDuration() : totalDuration);
        return hasMultipleVideos() ? totalDuration : DefaultVideoPlayerSurfaceView.getInstance(context).getDuration();
    }

    /**
     * Callbacks to the owner. setSeeking and setPlaying mirror seek and play changes, and
     * onPlayFinished fires when startListener has collected every duration and begun playback.
     */
    public interface ReplayStateListener {
        void setSeeking(boolean isSeeking);

        void setPlaying(boolean isPlaying);

        void onPlayFinished();
    }

    public void setListener(ReplayStateListener listener) {
        this.listener = listener;
    }
}
