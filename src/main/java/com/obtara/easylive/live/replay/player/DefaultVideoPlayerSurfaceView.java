/*
 * Wraps a BasePlayer engine in a process-wide singleton SurfaceView that plays recorded replays.
 * getInstance or getInstanceWithType builds the view on the application context and registers
 * surface callbacks. Surface creation then runs initPlayer, which creates the engine, attaches the
 * view's forwarding listeners and creates the PlayerHandler. setVideoURI stops the previous
 * source, reinitialises and calls prepareAndPlay, which retries every 200 ms until the surface
 * exists and the engine has left SURFACE_INITED, then sets the data source and prepares
 * asynchronously. The prepared flag, set by onPrepared or a SURFACE_PREPARED state, gates play,
 * seek and the progress getters, while onMeasure sizes the surface from the video's aspect ratio.
 */
package com.obtara.easylive.live.replay.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tortavio.R;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.replay.player.core.BasePlayer;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.replay.player.core.SystemPlayer;
import com.obtara.easylive.special.live.exoplayer.ExoPlayerSystem;
import com.obtara.easylive.utils.AppContextHolder;
import com.obtara.easylive.utils.PrefsUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.lang.ref.WeakReference;

/**
 * 录像回放的player view 公共类
 */
public class DefaultVideoPlayerSurfaceView extends SurfaceView {

    private final static String TAG = "media_player_tag";
    /**
     * Parent and video sizes in pixels, with -1 meaning not yet known; onMeasure treats any video
     * size of zero or below as unknown and falls back to a 9:16 shape.
     */
    private int parentWidth = -1, parentHeight = -1, videoWidth = -1, videoHeight = -1;
    /**
     * mCurrentUrl is the source being prepared or played, and an empty string means nothing is
     * loaded, which stopPlayback checks to return early; preloadUri is what setVideoURI compares a
     * path with while preLoadVideo is true.
     */
    private String mCurrentUrl = "", preloadUri = "";
    /**
     * While true, setVideoURI for a path equal to preloadUri starts an already prepared engine
     * instead of preparing again; play and resetPlayState clear it.
     */
    private boolean preLoadVideo;
    /**
     * Static, so every instance shares it and it survives resetInstance; initSurface overwrites it
     * and initPlayer reads it when creating the engine, so with the default of 1 getInstance gets
     * an ExoPlayerSystem engine.
     */
    private static int type = 1;

    /**
     * Set by onPrepared or a SURFACE_PREPARED state change and cleared by resetPlayState; while
     * false, play and seek do nothing and the progress getters return 0.
     */
    private boolean prepared; // 是否准备就绪

    private BasePlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    /**
     * Follows the SurfaceHolder lifecycle; prepareAndPlay and adjustLayout only go ahead while it
     * is true.
     */
    private boolean surfaceCreated;
    private AudioManager mAudioManager;
    /**
     * Created in initPlayer and dropped in stopPlayback and releasePlayer; while it is null
     * prepareAndPlay skips its retry wait.
     */
    private PlayerHandler handler;
    /**
     * The one shared view; the static factories only create a new one while this is null.
     */
    private static DefaultVideoPlayerSurfaceView instance;

    /**
     * Outer callbacks that the inner forwarding listeners relay engine events to; each may be
     * null, in which case the event is only logged.
     */
    BasePlayer.PreparedListener preparedCallback;   //prepare 监听
    BasePlayer.CompleteListener completionCallback; //播放完成监听
    BasePlayer.ErrorListener errorCallback;  //错误监听
    BasePlayer.BufferingListener bufferingCallback;  //缓存监听
    BasePlayer.StateListener stateCallback; //播放状态监听

    private boolean paused; //直播回放是否暂停

    /**
     * Private so that views come only from the static factories, which also call initSurface.
     */
    private DefaultVideoPlayerSurfaceView(Context context) {
        super(context);
    }

    /**
     * 录像回放暂停
     */
    public void pausePlayback() {
        KTVLog.v(TAG, "DefaultVideoPlayerSurfaceView: Pause play operation.");
        // Only a playing engine is paused, so calling this while stopped or already paused leaves
        // the paused flag as it is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            paused = true;
            mediaPlayer.pause();
        }
    }

    /**
     * 录像回放停止
     */
    public void stopPlayback() {
        KTVLog.v(TAG, "DefaultVideoPlayerSurfaceView: Stop play operation.");
        // An empty mCurrentUrl means nothing was started, so the call returns without touching the
        // engine, audio focus or the handler.
        if (TextUtils.isEmpty(mCurrentUrl)) {
            return;
        }
        mCurrentUrl = "";
        // stop is only called on a prepared engine, while reset runs either way so the engine can
        // take a new data source.
        if (mediaPlayer != null && prepared) {
            paused = false;
            mediaPlayer.stop();
        }

        if(mediaPlayer != null){
            mediaPlayer.reset();
        }

        resetPlayState();
        releaseAudioFocus();
        // Removing all callbacks cancels any pending 200 ms prepareAndPlay retry; initPlayer
        // creates a new handler on the next setVideoURI.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Resets only the engine, leaving prepared, mCurrentUrl and audio focus unchanged.
     */
    public void resetPlayer(){
        if(mediaPlayer != null){
            mediaPlayer.reset();
        }
    }

    /**
     * 录像回放重置播放状态
     */
    public void resetPlayState() {
        KTVLog.v(TAG, "DefaultVideoPlayerSurfaceView: Reset play status operation");
        prepared = false;
        preLoadVideo = false;
    }

    /**
     * 重置录像回放单例
     */
    public void resetInstance() {
        // Only clears the static reference, so the next getInstance call builds a new view; this
        // view's engine and surface callbacks are not touched.
        KTVLog.v(TAG, "DefaultVideoPlayerSurfaceView: Reset video view operation");
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * 释放播放器
     */
    public void releasePlayer() {
        // Clearing the URL first makes a pending onPostExecute, which compares against
        // mCurrentUrl, exit before setDataSource; then pending retries are dropped, focus is
        // abandoned, the engine is released and the singleton cleared.
        mCurrentUrl = "";
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        releaseAudioFocus();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        resetInstance();
    }

    /**
     * Returns false before initPlayer has created an engine.
     */
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Set by pausePlayback and cleared by resume or by stopPlayback on a prepared engine; play
     * does not change it.
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * 继续播放
     */
    public void resume() {
        // Unlike play, this neither checks prepared nor requests audio focus; it starts the engine
        // whenever it is not already playing.
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                paused = false;
                mediaPlayer.start();
            }
        }
    }

    /**
     * seek播放位置
     *
     * @param milliseconds 播放位置
     */
    public void seek(int milliseconds) {
        KTVLog.v(TAG, "DefaultVideoPlayerSurfaceView: Seek to play: milliseconds=" + milliseconds);
        // Before preparation the seek is ignored rather than queued, so callers must wait for the
        // prepared or state callback.
        if (mediaPlayer != null && prepared) {
            // Seeks are dropped unless the player is playing, seeking or paused.
            if (mediaPlayer.getState() == BasePlayer.SURFACE_PLAYING || mediaPlayer.getState() == BasePlayer.SURFACE_SEEKING ||  mediaPlayer.getState() == BasePlayer.SURFACE_PAUSE) {
                KTVLog.commonLog( TAG, "DefaultVideoPlayerSurfaceView: Real seek: milliseconds=" + milliseconds);
                mediaPlayer.seekTo(milliseconds);
            }
        }
    }

    /**
     * 启动录像回放
     */
    public void play() {
        KTVLog.v(TAG, "DefaultVideoPlayerSurfaceView: Start play operation.");
        // Focus is requested before start so focus changes can pause and resume playback; clearing
        // preLoadVideo sends a later setVideoURI with the preload path down the normal prepare
        // route.
        if (mediaPlayer != null && prepared) {
            requestAudioFocus();
            mediaPlayer.start();
            setPreLoadVideo(false);
        }
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        // Runs from surfaceCreated and from each setVideoURI, so it must be repeatable: the engine
        // and handler are created only when missing, while the listeners are reattached every
        // time, which undoes clearListeners.
        KTVLog.v(TAG, "DefaultVideoPlayerSurfaceView: Media Player init.");
        setVisibility(View.VISIBLE);

        if (mediaPlayer == null) {
            // Type 0 is the system player; any other type is the ExoPlayer one.
            mediaPlayer = type == 0 ? new SystemPlayer(AppContextHolder.getAppContext()) : new ExoPlayerSystem(AppContextHolder.getAppContext());
        }
        // requestAudioFocus and releaseAudioFocus do nothing until this has run once.
        mAudioManager = (AudioManager) AppContextHolder.getAppContext().getSystemService(Context.AUDIO_SERVICE);

        mediaPlayer.setVideoSizeListener(sizeChangedListener);
        mediaPlayer.setPreparedListener(preparedListener);
        mediaPlayer.setCompleteListener(completionListener);
        mediaPlayer.setBufferingListener(bufferingListener);
        mediaPlayer.setErrorListener(errorListener);
        mediaPlayer.setStateListener(stateListener);
        mediaPlayer.setCallback(switchListener);

        if (handler == null) {
            handler = new PlayerHandler(this);
        }
    }

    /**
     * Stores the new video size and asks for a layout pass so onMeasure recomputes the surface; a
     * zero width or height is still stored but skips the relayout, and onMeasure then falls back
     * to 9:16.
     */
    BasePlayer.VideoSizeListener sizeChangedListener = new BasePlayer.VideoSizeListener() {
        @Override
        public void onVideoSizeChanged(Object mp, int width, int height) {
            KTVLog.commonLog(TAG, "DefaultVideoPlayerSurfaceView: Media Player onSizeChanged, arg1=" + width + ", arg2=" + height);

            // A platform MediaPlayer reports its size through its getters, other engines through
            // width and height.
            if(mp instanceof MediaPlayer){ //收拢size获取口径
                videoWidth = ((MediaPlayer) mp).getVideoWidth();
                videoHeight = ((MediaPlayer) mp).getVideoHeight();
            }else{
                videoWidth = width;
                videoHeight = height;
            }

            setBackgroundColor(getResources().getColor(R.color.el_transparent));
            if (videoWidth != 0 && videoHeight != 0) {
                requestLayout();
            }
        }
    };

    /**
     * Holds the view weakly so queued messages do not keep it alive; a message with what 65537
     * carries a URL under the avaliable_url_key bundle key and replays it through setVideoURI,
     * while prepareAndPlay's retries are posted as plain runnables.
     */
    private static class PlayerHandler extends Handler {
        WeakReference<DefaultVideoPlayerSurfaceView> viewRef;

        public PlayerHandler(DefaultVideoPlayerSurfaceView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the view has been collected the message is logged and dropped.
            DefaultVideoPlayerSurfaceView playerView = viewRef.get();
            if (playerView != null) {
                switch (msg.what) {
                    case 65537:
                        String path = msg.getData().getString("avaliable_url_key");
                        playerView.setVideoURI(path);
                        break;
                }
            } else {
                KTVLog.e(TAG, "DefaultVideoPlayerSurfaceView: TortavioPlayer WeakReference is null.");

            }
        }
    }

    public void setVideoURI(String path) {
        KTVLog.v(TAG, "DefaultVideoPlayerSurfaceView: set play uri, uri = " + path);
        // Blank paths return before anything is stopped, so current playback continues.
        if (StringUtils.isBlank(path)) {
            KTVLog.commonLog(TAG, "DefaultVideoPlayerSurfaceView: Path is empty.");
            return;
        }
        // stopPlayback clears mCurrentUrl, prepared, preLoadVideo and the handler; initPlayer then
        // recreates the handler and reattaches listeners before the new path is prepared.
        stopPlayback();
        initPlayer();
        if (!TextUtils.isEmpty(path) && path.equals(mCurrentUrl)) {
            if (!prepared) {
                KTVLog.v(TAG, "DefaultVideoPlayerSurfaceView: Play address error or not prepared.");
                return;
            }
        }

        // Reached with preLoadVideo still set only when stopPlayback returned early because no URL
        // was loaded, since otherwise resetPlayState cleared it; a prepared engine is started
        // directly, an unprepared one returns without preparing.
        if (preLoadVideo && preloadUri.equals(path)) {
            KTVLog.v(TAG, "DefaultVideoPlayerSurfaceView: Preload video.");
            if (prepared) {
                setPreLoadVideo(false);
                this.mediaPlayer.start();
            }
            return;
        }
        // mCurrentUrl must be set before prepareAndPlay, because onPostExecute drops a request
        // whose URL no longer matches, which is how a newer setVideoURI or stopPlayback cancels an
        // older pending one.
        mCurrentUrl = path;
        prepareAndPlay(path);
    }

    /**
     * Preload video.
     *
     * @param preLoadVideo Is need preload video when the value is true.
     */
    public void setPreLoadVideo(boolean preLoadVideo) {
        this.preLoadVideo = preLoadVideo;
    }

    /**
     * Each retry rereads the surface flag and engine state, so polling ends once both are ready or
     * once stopPlayback or releasePlayer removes the handler's callbacks; with a null handler the
     * wait is skipped and onPostExecute applies the same checks instead.
     */
    private void prepareAndPlay(final String path) {
        KTVLog.v(TAG, "DefaultVideoPlayerSurfaceView: Pre execute before playing.");
        // 没有handler时直接继续，否则等待surface和播放器就绪
        if ((!surfaceCreated || mediaPlayer.getState() == BasePlayer.SURFACE_INITED) && handler != null) {
            KTVLog.commonLog(TAG, "DefaultVideoPlayerSurfaceView: , is surface created:" + surfaceCreated + ", play state = "
                    + mediaPlayer.getState() + ", handler = " + handler);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KTVLog.commonLog(TAG, "DefaultVideoPlayerSurfaceView: Not ready, wait 200 miliseconds and try again.");
                    prepareAndPlay(path);
                }
            }, 200);
            return;
        }
        try {
            // Takes the text after the last dot, so "video.m3u8" gives "m3u8"; a path with no dot
            // yields the whole path because lastIndexOf returns -1, and the suffix is only logged.
            String suffix = path.substring(path.lastIndexOf(".") + 1);
            if ("m3u8".equals(suffix)) {
                KTVLog.v(TAG, "DefaultVideoPlayerSurfaceView: The address is m3u8.");
            }

            // The task returns its input unchanged; what it adds is that onPostExecute runs later
            // on the main thread, where the state is checked again before the engine is touched.
            new AsyncTask<String, Void, String>() {
                String url = "";

                @Override
                protected String doInBackground(String... params) {
                    try {
                        url = params[0];
                        return url;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return url;
                    }
                }

                @Override
                protected void onPostExecute(String url) {
                    super.onPostExecute(url);

                    // Any of these means the request is stale: the engine is gone, the surface was
                    // destroyed meanwhile, the engine has not left SURFACE_INITED, or mCurrentUrl
                    // has changed; returning leaves the engine without a data source.
                    if (mediaPlayer == null || !surfaceCreated || mediaPlayer.getState() == BasePlayer.SURFACE_INITED
                            || TextUtils.isEmpty(this.url) || !this.url.equals(mCurrentUrl)) {
                        KTVLog.commonLog(TAG, "DefaultVideoPlayerSurfaceView: Exit before setDataSource for invalid status.");
                        KTVLog.v("DefaultVideoPlayerSurfaceView: mMediaPlayer=" + mediaPlayer + "mMediaPlayer.getPlayState()="
                                + (ValidateUtils.isNull(mediaPlayer) ? "" : mediaPlayer.getState()) + "mPath=" + this.url + "mCurrentUrl="
                                + mCurrentUrl);
                        return;
                    }

                    // Preparation is asynchronous; completion arrives through preparedListener or
                    // a SURFACE_PREPARED state change, either of which sets prepared.
                    mediaPlayer.setDataSource(url);
                    try {
                        mediaPlayer.prepareAsync();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        KTVLog.e(TAG, "DefaultVideoPlayerSurfaceView: Illeagal state exceptiom when prepareAsync.");
                        // SURFACE_ERROR marks the player as failed for later state checks.
                        mediaPlayer.setState(BasePlayer.SURFACE_ERROR);

                    } catch (Exception e) {
                        KTVLog.e(TAG, "DefaultVideoPlayerSurfaceView: Exception before playing.");
                        e.printStackTrace();
                        mediaPlayer.setState(BasePlayer.SURFACE_ERROR);
                    }
                }
            }.execute(path);
        } catch (Exception e) {
            // Catches failures while building or starting the task and marks the engine
            // SURFACE_ERROR.
            e.printStackTrace();
            KTVLog.e(TAG, "DefaultVideoPlayerSurfaceView: Exception when preprocessing." + e.getMessage());
            mediaPlayer.setState(BasePlayer.SURFACE_ERROR);
        }
    }

    /**
     * 缓存视频监听
     */
    BasePlayer.BufferingListener bufferingListener = new BasePlayer.BufferingListener() {

        @Override
        public void onBufferingUpdate(Object mp, int percent) {
            KTVLog.commonLog(TAG, "DefaultVideoPlayerSurfaceView: Media Player buffer updated, percent=" + percent);
            // Forwards the percentage unchanged; getBufferedProgress reads the engine directly
            // rather than caching this value.
            if (bufferingCallback != null) {
                bufferingCallback.onBufferingUpdate(mp, percent);
            }
        }
    };

    /**
     * 播放完成监听
     */
    BasePlayer.CompleteListener completionListener = new BasePlayer.CompleteListener() {
        @Override
        public void onComplete(Object mp) {
            KTVLog.v(TAG, "DefaultVideoPlayerSurfaceView: Media Player onCompletion.");
            // Completion leaves paused, prepared and mCurrentUrl unchanged; the outer callback
            // decides whether to stop or replay.
            if (completionCallback != null) {
                completionCallback.onComplete(mp);
            }
        }
    };


    /**
     * 0 by default, which makes onMeasure grow the video to fill the cover height; 1 makes it
     * shrink to fit within the cover height; any other value behaves like 0.
     */
    int aspectMode = 0;

    /**
     * 播放出错监听
     */
    BasePlayer.ErrorListener errorListener = new BasePlayer.ErrorListener() {
        @Override
        public boolean onError(Object mp, int what, int extra) {
            KTVLog.e(TAG, "DefaultVideoPlayerSurfaceView: Media Player onError, what=" + what + ", extra=" + extra);
            // Returns the outer callback's result, or false when none is set.
            if (errorCallback != null) {
                return errorCallback.onError(mp, what, extra);
            }
            return false;
        }
    };


    /**
     * 播放状态监听
     */
    BasePlayer.StateListener stateListener = new BasePlayer.StateListener() {
        @Override
        public void onStateChanged(int state) {
            KTVLog.commonLog(TAG, "DefaultVideoPlayerSurfaceView: Media Player state changed, playState=" + state);
            // SURFACE_PREPARED sets prepared as onPrepared does, so either event enables play,
            // seek and the progress getters.
            if (state == BasePlayer.SURFACE_PREPARED) {
                prepared = true;
            }
            // The outer callback runs after prepared is updated, so it can call play on
            // SURFACE_PREPARED.
            if (stateCallback != null) {
                stateCallback.onStateChanged(state);
            }
        }
    };

    /**
     * 播放器准备完毕，还要等待surface创建完毕
     */
    BasePlayer.PreparedListener preparedListener = new BasePlayer.PreparedListener() {
        @Override
        public void onPrepared(Object mp) {
            KTVLog.commonLog(TAG, "DefaultVideoPlayerSurfaceView: Media Player onPrepared.");
            // Only a platform MediaPlayer has its size read here; other engines keep the size from
            // the last size callback.
            if(mp instanceof MediaPlayer){ //收拢size获取口径
                videoWidth = ((MediaPlayer) mp).getVideoWidth();
                videoHeight = ((MediaPlayer) mp).getVideoHeight();
            }

            // 再次调整视频大小
            adjustLayout(videoWidth, videoHeight);
            // Set after the layout adjustment and before the outer callback, so that callback may
            // call play straight away.
            prepared = true;
            if (preparedCallback != null) {
                preparedCallback.onPrepared(mp);
            }
        }
    };

    /**
     * 播放器引擎切换回调
     */
    BasePlayer.Callback switchListener = new BasePlayer.Callback() {
    };

    /**
     * pausedByFocus marks a pause that should end when focus returns: transient loss and duck both
     * pause and set it, a permanent loss pauses and clears it, and gain resumes through play only
     * when it is set; ducking pauses rather than lowering volume.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    KTVLog.commonLog(TAG, "Audio focus gain.");
                    // play only restarts while prepared is still true, and it requests focus
                    // again.
                    if (!isPlaying() && pausedByFocus) {
                        pausedByFocus = false;
                        play();
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    KTVLog.commonLog(TAG, "Audio focus loss.");
                    if (isPlaying()) {
                        pausedByFocus = false;
                        pausePlayback();
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    KTVLog.commonLog(TAG, "Audio focus loss transient.");
                    if (isPlaying()) {
                        pausedByFocus = true;
                        pausePlayback();
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    KTVLog.commonLog(TAG, "Audio focus can duck.");
                    if (isPlaying()) {
                        pausedByFocus = true;
                        pausePlayback();
                    }
                    break;
            }
        }
    };

    private boolean pausedByFocus = false;

    private void requestAudioFocus() {
        KTVLog.commonLog(TAG, "DefaultVideoPlayerSurfaceView: Request audio focus.");
        if (mAudioManager != null) {
            // Asks for full AUDIOFOCUS_GAIN on STREAM_MUSIC each time play runs; playback starts
            // whatever the request returns.
            mAudioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void releaseAudioFocus() {
        KTVLog.commonLog(TAG, "DefaultVideoPlayerSurfaceView: Release audio focus.");
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * surfaceCreated builds or rewires the engine and attaches the display, surfaceChanged
     * reattaches the holder, and surfaceDestroyed clears the flag so pending prepareAndPlay
     * retries wait for a new surface.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            KTVLog.v(TAG, "Surface changed, width=" + width + ", height=" + height);
            surfaceHolder = holder;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            KTVLog.v(TAG, "Surface created.");
            surfaceHolder = holder;
            surfaceCreated = true;
            initPlayer();
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            KTVLog.v(TAG, "Surface destoryed.");
            surfaceCreated = false;
            if (mediaPlayer != null) {
                // Only detaches the display; the engine is not paused or stopped here.
                mediaPlayer.setDisplay(null);
            }

        }
    };

    /**
     * 调整大小
     */
    private void adjustLayout(int videoWidth, int videoHeight) {
        // Requires a ViewGroup parent while the surface exists. If the video is taller or wider
        // than the parent the view takes the parent's size, otherwise the video's own: a 1280x720
        // video in a 1080x1920 parent is wider, so the view becomes 1080x1920. onMeasure later
        // replaces these params with its own.
        if (surfaceCreated && videoWidth != 0 && videoHeight != 0) {
            ViewGroup viewGroup = (ViewGroup) DefaultVideoPlayerSurfaceView.this
                    .getParent();
            parentWidth = viewGroup.getWidth();
            parentHeight = viewGroup.getHeight();

            ViewGroup.LayoutParams params = DefaultVideoPlayerSurfaceView.this
                    .getLayoutParams();

            if (parentHeight < videoHeight || parentWidth < videoWidth) {
                //高度尺小于视频尺寸
                params.height = parentHeight;
                params.width = parentWidth;
            } else {
                if (videoWidth > 0 && videoHeight > 0) {
                    params.height = videoHeight;
                    params.width = videoWidth;
                }
            }
            DefaultVideoPlayerSurfaceView.this.setLayoutParams(params);
        }
        if (DefaultVideoPlayerSurfaceView.this.getParent() != null) {
            ((ViewGroup) DefaultVideoPlayerSurfaceView.this.getParent()).requestLayout();
        }
        DefaultVideoPlayerSurfaceView.this.requestLayout();
    }


    public static DefaultVideoPlayerSurfaceView getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding an Activity; the current
            // static type picks the engine, and an existing instance is returned whatever context
            // is passed.
            instance = new DefaultVideoPlayerSurfaceView(context.getApplicationContext());
            instance.initSurface(type);
        }
        return instance;
    }

    /**
     * 通过类型
     */
    public static DefaultVideoPlayerSurfaceView getInstanceWithType(Context context, int playerType) {
        // playerType is applied only when a new view is created; if one exists the argument is
        // ignored and the static type stays as it was.
        if (instance == null) {
            instance = new DefaultVideoPlayerSurfaceView(context.getApplicationContext());
            instance.initSurface(playerType);
        }
        return instance;
    }

    private void initSurface(int tp) {
        type = tp;
        // These surface callbacks are what trigger initPlayer, so no engine exists until the
        // surface is first created or setVideoURI runs.
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * 重测视频size
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Ignores the measure specs: width starts at the screen width and height follows the
        // video's ratio, 9:16 when unknown; the cover height comes from the decover_view_height
        // preference, or the screen height when unset. With a 1080x1920 screen, cover 1600 and a
        // 1280x720 video, height is 1080*720/1280 = 607, and mode 0 sees 1600 > 607 and scales to
        // 2844x1600.
        int screenWidth = ScreenUtils.getScreenWidth();
        int realHeight = ScreenUtils.getScreenHeight();
        int coverHeight = PrefsUtils.getInt("decover_view_height", realHeight);
        int surfaceWidth = videoWidth > 0 ? videoWidth : 9;
        int surfaceHeight = videoHeight > 0 ? videoHeight : 16;
        int width = screenWidth;
        int height= (int) (width* (float)surfaceHeight/(float)surfaceWidth);

        // In mode 1 the same video stays 1080x607 because 1600 > 607, and is centred with a top
        // margin of (1600-607)/2 = 496.
        if (aspectMode == 1) {
            if (coverHeight <= height) {
                width = (int) (coverHeight * (float) surfaceWidth / (float) surfaceHeight);
                height = coverHeight;
            }
        } else {
            if (coverHeight > height) {
                width = (int) (coverHeight * (float) surfaceWidth / (float) surfaceHeight);
                height = coverHeight;
            }
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);

        // Margins centre the surface and go negative when it is larger, as in mode 0 above:
        // (1080-2844)/2 = -882.
        int hMargin = (int) ((screenWidth - width) / 2.f);
        int vMargin = (int) ((coverHeight - height) / 2.f);
        lp.leftMargin = hMargin;
        lp.topMargin = vMargin;
        // Setting FrameLayout params here assumes a FrameLayout parent and replaces whatever
        // adjustLayout set.
        setLayoutParams(lp);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec
                .EXACTLY));
    }

    public void setAspectMode(int mode) {
        this.aspectMode = mode;
        // Takes effect at the next measure, which requestLayout triggers.
        requestLayout();
    }

    public void setDisplay() {
        if (mediaPlayer != null) {
            // Reattaches the last holder seen in surfaceCreated or surfaceChanged, for example
            // after clearDisplay.
            mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    public void setOnPlayStateChangeListener(BasePlayer.StateListener callback) {
        // The inner listeners read these fields on each event, so replacing a callback takes
        // effect at the next event.
        stateCallback = callback;
    }

    public void setOnBufferingUpdateListener(BasePlayer.BufferingListener callback) {
        bufferingCallback = callback;
    }

    public void setOnPreparedListener(BasePlayer.PreparedListener callback) {
        preparedCallback = callback;
        if (callback != null) {
            callback.hashCode();
        }
    }

    public void setOnPlaySwitchListener(BasePlayer.Callback callback) {
    }

    public void setOnCompletionListener(BasePlayer.CompleteListener callback) {
        completionCallback = callback;
    }


    public void setOnErrorListener(BasePlayer.ErrorListener callback) {
        errorCallback = callback;
    }

    public void clearListeners() {
        KTVLog.v("media_player_tag", "clear all listeners" );
        // Detaches the inner listeners, so prepared stops being updated; the next initPlayer, run
        // by setVideoURI or surfaceCreated, attaches them again.
        if(mediaPlayer!=null){
            mediaPlayer.setVideoSizeListener(null);
            mediaPlayer.setPreparedListener(null);
            mediaPlayer.setCompleteListener(null);
            mediaPlayer.setBufferingListener(null);
            mediaPlayer.setErrorListener(null);
            mediaPlayer.setStateListener(null);
            mediaPlayer.setCallback(null);
        }
    }

    public void clearDisplay(){
        if(mediaPlayer != null){
            mediaPlayer.setDisplay(null);
        }
    }

    public BasePlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * 获取缓存的进度
     */
    public int getBufferedProgress() {

        KTVLog.commonLog(TAG, "DefaultVideoPlayerSurfaceView: Get Buffer progress.");
        int progress = 0;
        // Returns 0 until prepared; the value comes straight from the engine.
        if (mediaPlayer != null && prepared) {
            progress = mediaPlayer.getBufferPercent();
        }
        KTVLog.commonLog(TAG, "DefaultVideoPlayerSurfaceView: progress=" + progress);
        return progress;
    }

    /**
     * 获取当前播放的进度
     */
    public int getCurrentPosition() {
        // Returns 0 before preparation and after stopPlayback, since resetPlayState clears
        // prepared.
        if (mediaPlayer != null && prepared) {
            int pos = mediaPlayer.getCurrentPosition();
            KTVLog.commonLog(TAG, "DefaultVideoPlayerSurfaceView: Get current play Position form native=" + pos);
            return pos;
        }
        return 0;
    }

    /**
     * 获取视频文件时长
     */
    public int getDuration() {
        KTVLog.commonLog(TAG, "DefaultVideoPlayerSurfaceView: Get duration.");
        if (mediaPlayer != null && prepared) {
            int dur = mediaPlayer.getDuration();
            KTVLog.commonLog(TAG, "DefaultVideoPlayerSurfaceView: dur=" + dur);
            return dur;
        }
        return 0;
    }

    /**
     * 获取当前view的播放器类型
     */
    public int getType() {
        // The static type shared by all instances, as set by the last initSurface call.
        return type;
    }
}
