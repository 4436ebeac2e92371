/*
 * A floating player for a song in a live room, which shows lyrics or a title, a progress bar and a
 * row of controls (play or pause, next, audio effect, close). User actions are reported through
 * MiniPlayerListener, and playerStatus records which action was last sent. Song loading goes
 * through loadLyric, then LrcLoadCallback, then LrcLoadUpdater on the main thread; that path
 * writes this class's package-visible fields and calls setPlayState. The control row hides 3
 * seconds after it is shown and comes back when the player is tapped. Touch dragging moves the
 * view by changing its RelativeLayout margins, clamped to the screen, and showWindow reuses the
 * last dragged position.
 */
package com.obtara.easylive.live.publisher.component.viewcomponent;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.publisher.view.lyrics.ELVerbatimLrcView;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ThreadIoUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class MiniPlayerLayout extends ELDragMiniPlayerLayout {
    public static final String TAG = MiniPlayerLayout.class.getSimpleName();

    private LinearLayout handleLayout;
    /**
     * Written only by LrcLoadUpdater; while false, updateProgress still moves the progress bar but
     * does not advance the lyric view.
     */
    boolean lyricShown = false;
    ELVerbatimLrcView lyricView;
    /**
     * Starts at 4, which isPlaying does not count as playing, so the first tap on the play button
     * sends state 3 (onAccompanyStart).
     */
    private int playerStatus = 4;
    ViewGroup contentContainer;
    private ProgressBar progressBar;
    private TextView closeView;
    private TextView audioEffectView;
    private TextView playView;
    public MiniPlayerListener miniPlayerListener;
    private TextView nextView;
    private Disposable timerDisposable;
    /**
     * Starts at 1, so a first changeShowState(1) reports no change and does nothing.
     */
    private int showState = 1;
    ELVerbatimLrcView.LineChangeListener lyricLineChangeCallback;
    TextView songTitleView;

    private PlayerShowStateListener playerShowStateListener;

    private AudioRoomLyricEndListener audioRoomLyricEndListener;

    /**
     * Stays -1 until loadLyric stores the real duration; updateProgress divides by it.
     */
    private int songDuration = -1;

    public void setELDragerListeners(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public interface PlayerShowStateListener {
        void onShow();

        void onHide();
    }

    public MiniPlayerLayout(Context context) {
        super(context);
        // The views must be looked up before setupClickListeners attaches handlers to them.
        // scheduleAutoHide casts the context to LiveBaseActivity, so this view must be created
        // with such an activity.
        initViews();
        setupClickListeners();
        scheduleAutoHide();
    }

    public interface MiniPlayerListener {
        void onPlayStart();

        void onPlayAgain();

        void onPlayPause();

        void onAccompanyStart();

        void onNext(boolean fromUser, boolean isLive);

        void onAudioEffectClick();

        void onClose();
    }

    /**
     * 通过回调通知关闭控制器
     */
    private void invokeCloseCallback() {
        if (miniPlayerListener != null) {
            miniPlayerListener.onClose();
        }
    }

    private void setupClickListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // isDragging stays true from a drag's first qualifying move until the next press.
                // The click that follows a drag therefore does not bring back the controls.
                if (!isDragging) {
                    // Tapping only re-shows the controls when they are hidden. Taps on visible
                    // controls do not restart the 3-second timer here.
                    if (handleLayout.getVisibility() == View.GONE) {
                        showControls();
                        scheduleAutoHide();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        audioEffectView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (miniPlayerListener != null) {
                    miniPlayerListener.onAudioEffectClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        nextView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (miniPlayerListener != null) {
                    // Always passes false for both flags, whatever the caller's context.
                    miniPlayerListener.onNext(false, false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        playView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AnalyticsHelper.onEvent(getContext(), "播放器暂停");
                ThreadIoUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Toggles playback. From status 1 or 3 it pauses with 2; from 2 or 4 it
                        // sends 3. For example, the first tap after construction goes 4 to 3, and
                        // a second tap goes 3 to 2.
                        if (isPlaying()) {
                            setPlayState(2);
                        } else {
                            setPlayState(3);
                        }
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                invokeCloseCallback();
                AnalyticsHelper.onEvent(getContext(), "播放器关闭");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initViews() {
        // Inflates into this view itself, so the lookups below find children by id inside this
        // layout.
        inflate(getContext(), R.layout.el_live_layout_miniplayer, this);
        contentContainer = findViewById(R.id.live_miniplayer_content_container);
        progressBar = findViewById(R.id.el_live_miniplay_progress_bar);
        lyricView = findViewById(R.id.live_miniplayer_lyric_view);
        handleLayout = findViewById(R.id.live_miniplayer_handle_rl);
        closeView = findViewById(R.id.live_miniplayer_close);
        audioEffectView = findViewById(R.id.live_miniplayer_audio_effect_tv);
        playView = findViewById(R.id.live_miniplayer_play);
        nextView = findViewById(R.id.live_miniplayer_next_tv);
        songTitleView = findViewById(R.id.live_miniplayer_song_title);
    }

    public boolean isPlaying() {
        return 1 == playerStatus || 3 == playerStatus;
    }

    // 2 暂停；1、3、4 播放
    final void setPlayState(int state) {
        // Without a listener the method returns before storing the state. Neither playerStatus nor
        // the button changes in that case.
        if (miniPlayerListener == null) {
            return;
        }
        playerStatus = state;

        if (playerStatus == 2) {
            miniPlayerListener.onPlayPause();
            playView.setText(AppResources.getString(R.string.el_miniplay_play));
            // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are
            // set to its intrinsic size first; otherwise the icon would not appear.
            Drawable drawable = AppResources.getResources().getDrawable(R.drawable.el_miniplay_play);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            playView.setCompoundDrawables(null, drawable, null, null);
        } else if (playerStatus == 1 || playerStatus == 3 || playerStatus == 4) {
            if (playerStatus == 1) {
                miniPlayerListener.onPlayStart();
            } else if (playerStatus == 3) {
                miniPlayerListener.onAccompanyStart();
            } else if (playerStatus == 4) {
                miniPlayerListener.onPlayAgain();
            }
            playView.setText(AppResources.getString(R.string.el_miniplay_pause));
            Drawable drawable = AppResources.getResources().getDrawable(R.drawable.el_miniplay_pause);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            playView.setCompoundDrawables(null, drawable, null, null);
        }
    }

    private void cancelAutoHide() {
        if (timerDisposable != null) {
            // Disposing cancels the pending 3-second hide. The reference is kept, so a second call
            // disposes the same, already disposed, timer again.
            timerDisposable.dispose();
        }
    }

    // 返回显示状态是否发生变化
    private boolean updateShowState(int state) {
        // Stores the new state whether or not it changed. For example, with showState 1,
        // updateShowState(2) returns true and updateShowState(2) again returns false.
        int i = this.showState;
        this.showState = state;
        return state != i;
    }

    public int getPlayCurrentTime() {
        return lyricView != null ? lyricView.getCurrenttime() : 0;
    }

    public void scheduleAutoHide() {
        // Emits once after 3 seconds and then hides the control row. The timer is bound to the
        // activity's lifecycle through ApiTransformers, and the disposable replaces any earlier
        // one. This is why showControls cancels before the tap handler and showWindow schedule
        // again.
        timerDisposable = Observable.timer(3L, TimeUnit.SECONDS)
                .compose(ApiTransformers.bindLifecycle((LiveBaseActivity) getContext()))
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        handleLayout.setVisibility(View.GONE);
                    }
                }).subscribe();
    }

    /**
     * When autoPlay is false, playback is paused right after loading. duration is kept for the
     * progress bar.
     */
    public void loadLyric(Song song, int duration, boolean autoPlay) {
        // Builds the File from the string form of whatever getLocalZrcFile returns.
        File file = new File(song.getLocalZrcFile().toString());
        songDuration = duration;
        lyricView.loadLyric(file, song.getName(), duration, new LrcLoadCallback(this, song, autoPlay));
        // The relay reads lyricLineChangeCallback on each line change, not when loading. A
        // callback set after loadLyric still receives lines.
        lyricView.setLrcLineChangeCallback(new ELVerbatimLrcView.LineChangeListener() {
            @Override
            public void onLineChanged(String title) {
                if (lyricLineChangeCallback != null) {
                    lyricLineChangeCallback.onLineChanged(title);
                }
            }
        });
    }

    private int measuredWidth;
    private int measuredHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for onTouchEvent, which needs the view's size to keep it inside the screen while
        // dragging.
        measuredWidth = this.getMeasuredWidth();
        measuredHeight = this.getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent runs first so the standard press and click handling, including the
        // OnClickListener set above, still happens.
        super.onTouchEvent(event);
        if (!isEnabled()) {
            // When disabled, returning false lets the touch go to views underneath.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                // event.getX and getY are relative to this view. The view follows the finger, so
                // this down point stays the reference for every later move.
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (dragListener != null) {
                    dragListener.onDragEnd();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float xDistance = event.getX() - lastTouchX;
                float yDistance = event.getY() - lastTouchY;
                // Moves of 10 pixels or less on both axes count as jitter. They neither mark a
                // drag nor move the view.
                if (Math.abs(xDistance) > 10 || Math.abs(yDistance) > 10) {
                    isDragging = true;
                    // leftBound becomes the new left edge and topBound the left edge plus the
                    // width. rightBound becomes the new top edge and bottomBound the top plus the
                    // height.
                    leftBound = (int) (getLeft() + xDistance);
                    topBound = leftBound + measuredWidth;
                    rightBound = (int) (getTop() + yDistance);
                    bottomBound = rightBound + measuredHeight;
                    Log.i("clm_gg", "mLeft = " + leftBound + "; getLeft() = " + getLeft() + "; xDistance = " + xDistance);
                    // Clamps horizontally. For example, with getLeft 100, xDistance 25, width 300
                    // and screen width 400: leftBound 125 gives 425, past 400, so topBound becomes
                    // 400 and leftBound 100.
                    if (leftBound < 0) {
                        leftBound = 0;
                        topBound = leftBound + measuredWidth;
                    } else if (topBound > ScreenUtils.getScreenWidth()) {
                        topBound = ScreenUtils.getScreenWidth();
                        leftBound = topBound - measuredWidth;
                    }
                    if (rightBound < 0) {
                        rightBound = 0;
                        bottomBound = rightBound + measuredHeight;
                    } else if (bottomBound > ScreenUtils.getScreenHeight()) {
                        bottomBound = ScreenUtils.getScreenHeight();
                        rightBound = bottomBound - measuredHeight;
                    }
                    // The cast needs RelativeLayout.LayoutParams, which showWindow supplies when
                    // it adds the view.
                    RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) getLayoutParams();
                    vlp.setMargins(leftBound, rightBound, 0, 0);
                    setLayoutParams(vlp);
                    if (dragListener != null) {
                        dragListener.onDragMove();
                    }
                }
                break;
            default:
                break;
        }
        // Consumes every event while enabled, so the move and up events of the same gesture keep
        // coming here.
        return true;
    }

    public void setNextText(String uesrNick) {
        // The next-song label fills the string resource's format placeholder with the given
        // nickname.
        nextView.setText(String.format(AppResources.getString(R.string.el_miniplay_next), uesrNick));
    }

    /**
     * Sets status 2 and the play icon without calling any listener.
     */
    public void showPauseState() {
        // Unlike setPlayState(2), this fires no onPlayPause.
        playerStatus = 2;
        playView.setText(AppResources.getString(R.string.el_miniplay_play));
        Drawable drawable = AppResources.getResources().getDrawable(R.drawable.el_miniplay_play);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        playView.setCompoundDrawables(null, drawable, null, null);
    }

    public void showPlayingUi() {
        // Marks status 1 and shows the pause icon without firing onPlayStart.
        playerStatus = 1;
        playView.setText(AppResources.getString(R.string.el_miniplay_pause));
        Drawable drawable = AppResources.getResources().getDrawable(R.drawable.el_miniplay_pause);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        playView.setCompoundDrawables(null, drawable, null, null);

    }

    public interface AudioRoomLyricEndListener {
        void onLyricEnd();
    }

    /**
     * The party room singer's player events: the song starts, pauses, resumes, and the player is
     * closed.
     */
    public interface LyricLineListener {
        void onLinkStart();

        void onLinkEnd();

        void onScoreUpdate();

        void onRoomReady();
    }

    public void setLyricEndForAudioRoomListener(AudioRoomLyricEndListener listener) {
        this.audioRoomLyricEndListener = listener;
    }

    public void setLyricLineChangeCallback(ELVerbatimLrcView.LineChangeListener callback) {
        this.lyricLineChangeCallback = callback;
    }

    public void setLyricLineEndCallback(ELVerbatimLrcView.LineEndCallback callback) {
        lyricView.setLyricLineEndCallback(callback);
    }

    public void setMiniPlayerListener(MiniPlayerListener listener) {
        this.miniPlayerListener = listener;
    }

    public void setPlayerShowStateCallback(PlayerShowStateListener listener) {
        this.playerShowStateListener = listener;
    }

    public void dismiss() {
        // The remove comes first, then the lyric-end and hide callbacks, and last the pending hide
        // timer is cancelled.
        if (getParent() != null) {
            ((ViewManager) getParent()).removeView(this);
        }

        if (audioRoomLyricEndListener != null) {
            audioRoomLyricEndListener.onLyricEnd();
        }

        if (playerShowStateListener != null) {
            playerShowStateListener.onHide();
        }

        cancelAutoHide();
    }

    public void showControls() {
        // Cancels first so a timer still pending from an earlier show cannot hide the row right
        // after it reappears.
        cancelAutoHide();
        handleLayout.setVisibility(View.VISIBLE);
    }

    public void showWindow(ViewManager vm, float topMargin) {
        // Removing the view from any current parent first lets the same instance be re-added
        // without the already-has-a-parent error.
        if (getParent() != null) {
            ((ViewManager) getParent()).removeView(this);
        }
        if (vm == null) {
            return;
        }
        // Width is the screen width minus 30dp, so the 15dp default left margin below centres the
        // player.
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth() - DisplayUtil.dpToPx(30.0F), ViewGroup.LayoutParams.WRAP_CONTENT);

        // A non-zero position left by a drag wins over the defaults. A bound of exactly 0 counts
        // as not dragged, so the defaults apply.
        vlp.topMargin = rightBound == 0 ? (int) topMargin : rightBound;
        vlp.leftMargin = leftBound == 0 ? DisplayUtil.dpToPx(15.0F) : leftBound;
        vm.addView(this, vlp);
        setBackgroundResource(R.drawable.el_corner_3_alpha);

        // The return value is ignored; showing always records state 1.
        updateShowState(1);
        ELActionNodeReport.reportShow("直播间_歌曲播放", "播放器");

        if (playerShowStateListener != null) {
            playerShowStateListener.onShow();
        }
        showControls();
        scheduleAutoHide();
        // Each show starts the progress bar at 0. updateProgress then moves it.
        progressBar.setProgress(0);
    }

    public boolean changeShowState(int state) {
        // The return value tells the caller whether the state actually changed.
        boolean updateResult = updateShowState(state);
        if (updateResult) {
            // The visibility change is posted to run after the current message on the view's
            // thread. It only happens when the state changed.
            post(new Runnable() {

                @Override
                public void run() {
                    // Only state 1 makes the content visible; any other state is recorded but
                    // hides nothing here.
                    if (state == 1) {
                        contentContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        return updateResult;
    }

    public void updateProgress(int time) {
        if (lyricShown) {
            // Lyric time only advances while lyrics are shown, as LrcLoadUpdater records.
            lyricView.updateTime(time);
        }

        // Computed in double before the int cast. For example, time 30000 with songDuration 120000
        // gives 25. Both values must use the same unit.
        int progress = (int) (time * 100.0 / songDuration);
        progressBar.setProgress(progress);

    }


}
