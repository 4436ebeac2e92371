/*
 * Plays a stream or file through a SimpleExoPlayer behind the BasePlayer interface, and turns
 * player events into the inherited integer state for the registered listeners. The constructor
 * builds a cache-backed HTTP data source factory and the player, then registers this instance as
 * the player listener and hands it to the renderer event forwarder. setDataSource prepares an HLS
 * or progressive source at once with playback held; start either resumes, or prepares dataUri
 * again and seeks to savedPosition when the player is idle or a source error was seen. stop and
 * onPlayerError record savedPosition, and onPlayerStateChanged maps ExoPlayer states to the
 * numbers 0, 1, 2, 3 and 5.
 */
package com.obtara.easylive.special.live.exoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tortavio.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.obtara.easylive.live.replay.player.core.BasePlayer;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.utils.ToastUtils;

/**
 * 使用ExoPlayer 播放拉流
 */
public class ExoPlayerSystem extends BasePlayer implements ExoPlayer.EventListener,
        VideoRendererEventListener, AudioRendererEventListener {

    private static final String TAG = "ExoPlayerSystem";

    /**
     * Static, so every instance shares one meter; the same object is given to the HTTP factory as
     * its transfer listener and to the player builder, so byte counts from downloads feed the
     * meter the player is built with.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    private SimpleExoPlayer player;
    private DataSource.Factory dataSourceFactory;
    /**
     * URI of the last prepared source, kept so start can prepare it again; release sets it to
     * null, which turns off that path.
     */
    private Uri dataUri;
    private Context context;
    /**
     * Position in milliseconds taken in stop and onPlayerError; start seeks here when it prepares
     * again. It starts at 0 by Java default.
     */
    private long savedPosition;

    public ExoPlayerSystem(Context context) {
        this.context = context;
        // Layers: the cache factory reads through the cache from CacheManager2 and otherwise uses
        // DefaultDataSourceFactory, which sends network URIs to the HTTP factory built below.
        dataSourceFactory = createCacheDataSourceFactory(new DefaultDataSourceFactory(context, bandwidthMeter,
                createHttpDataSourceFactory(bandwidthMeter)), com.obtara.easylive.special.live.player.media.CacheManager2.getInstance().getCache());


        // 1.创建一个默认的 TrackSelector
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);

        // 2.创建ExoPlayer播放器
        player = new SimpleExoPlayer.Builder(context, new DefaultRenderersFactory(context)).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();

        // 3.设置监听
        player.addAnalyticsListener(new com.obtara.easylive.special.live.player.media.ExoRendererEventForwarder(this, this));
        // The forwarder is given this instance as both the video and the audio event listener, so
        // the renderer callbacks below belong to this class.
        player.addListener(this);
    }

    private HttpDataSource.Factory createHttpDataSourceFactory(TransferListener listener) {
        // User agent is built from the context and "easylive"; passing the listener lets each HTTP
        // transfer report to the shared meter.
        String userAgent = Util.getUserAgent(context, "easylive");
        return new DefaultHttpDataSourceFactory(userAgent, listener);
    }

    private MediaSource createMediaSource2(Uri uri) {
        // The type is inferred from the URI path: a path ending in .m3u8 gives TYPE_HLS, and a
        // plain .mp4 path gives TYPE_OTHER and a progressive source.
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default: {
                // DASH (.mpd) and SmoothStreaming paths land here; nothing catches this, so it
                // propagates out of setDataSource or start.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    private static CacheDataSourceFactory createCacheDataSourceFactory(DefaultDataSourceFactory dataSourceFactory, Cache cache) {
        // Cache reads go through a FileDataSourceFactory, and the cache write sink factory is
        // null, so this factory does not write fetched data into the cache.
        return new CacheDataSourceFactory(cache, dataSourceFactory,
                new FileDataSourceFactory(), null, 2, null);
    }

    /**
     * 准备Source
     *
     * @param uri
     */
    private void prepareSource(Uri uri) {
        // 1.创建MediaSource
        dataUri = uri;
        // dataUri is assigned before this call, so if the type is unsupported the new URI is still
        // stored and start will try it again.
        MediaSource mediaSource = createMediaSource2(uri);

        // 2.开始准备
        player.prepare(mediaSource);
    }

    /**
     * 清除Surface
     */
    private void clearSurface() {
        KTVLog.d(TAG, "clearSurface.");
        // Detaches whatever surface the player is rendering to.
        player.clearVideoSurface();
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        // Only the holder's Surface is passed, not the holder itself, so the player does not
        // follow surface create and destroy callbacks; a null holder clears the output.
        if (surfaceHolder != null) {
            player.setVideoSurface(surfaceHolder.getSurface());
        } else {
            clearSurface();
        }
    }

    @Override
    public int getBufferPercent() {
        // ExoPlayer reports an estimate from 0 to 100.
        return player.getBufferedPercentage();
    }

    @Override
    public void setDataSource(String path) {
        KTVLog.d(TAG, "setDataSource.");
        // Preparation starts here rather than in prepareAsync; readiness arrives later through
        // onPlayerStateChanged, which calls preparedListener.
        prepareSource(Uri.parse(path));
        // Holds playback until start, so reaching READY here gives state 2, not 3.
        player.setPlayWhenReady(false);
    }

    @Override
    public void prepareAsync() {
        // Only logs, because setDataSource has already begun preparing.
        KTVLog.d(TAG, "prepareAsync.");
    }

    @Override
    public int getCurrentPosition() {
        // The long millisecond value is narrowed to int, so positions past Integer.MAX_VALUE ms
        // (about 24.8 days) wrap.
        return (int) player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        long duration = player.getDuration();
        // An unknown duration, as with a live stream or before the timeline is known, is reported
        // as -1.
        return duration == C.TIME_UNSET ? -1 : (int) duration;
    }

    @Override
    public boolean isPlaying() {
        // Buffering with playWhenReady set still counts as not playing.
        return player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady();
    }

    @Override
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        KTVLog.d(TAG, "onAudioDecoderInitialized");
    }

    @Override
    public void onAudioDisabled(DecoderCounters counters) {
        KTVLog.d(TAG, "onAudioDisabled");
    }

    @Override
    public void onAudioEnabled(DecoderCounters counters) {
        KTVLog.d(TAG, "onAudioEnabled");
    }

    @Override
    public void onAudioInputFormatChanged(Format format) {
        KTVLog.d(TAG, "onAudioInputFormatChanged");
    }

    public void onAudioSessionId(int sessionId) {
        KTVLog.d(TAG, "onAudioSessionId");

    }

    @Override
    public void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        KTVLog.d(TAG, "onAudioSinkUnderrun");

    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
        KTVLog.d(TAG, "onDroppedFrames");

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        KTVLog.d(TAG, "ExoPlayerSystem onLoadingChanged");

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        KTVLog.d(TAG, "onPlaybackParametersChanged");

    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        KTVLog.d(TAG, "ExoPlayerSystem onLoadError | error : " + error.type);
        // The position is captured before the state changes so a later start can resume there.
        savedPosition = player.getCurrentPosition();
        // 7 marks a source error; start() re-prepares the source in that state
        state = error.type == ExoPlaybackException.TYPE_SOURCE ? 7 : -1;
        // Only renderer errors can show a toast, and only when the cause is a decoder
        // initialization failure; other errors just update the state.
        if (error.type == ExoPlaybackException.TYPE_RENDERER) {
            String errorString = null;
            Exception e = error.getRendererException();
            if (e instanceof MediaCodecRenderer.DecoderInitializationException) {
                // Special case for decoder initialization failures.
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (MediaCodecRenderer.DecoderInitializationException) e;
                Resources resources = context.getResources();
                // A null codecInfo means no decoder was picked: querying the decoders failed, a
                // secure decoder was needed, or none exists for the MIME type. Otherwise the named
                // decoder failed to instantiate.
                if (decoderInitializationException.codecInfo == null) {
                    if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                        errorString = resources.getString(R.string.el_error_querying_decoders);
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString =
                                resources.getString(
                                        R.string.el_error_no_secure_decoder,
                                        decoderInitializationException.mimeType);
                    } else {
                        errorString =
                                resources.getString(
                                        R.string.el_error_no_decoder, decoderInitializationException.mimeType);
                    }
                } else {
                    errorString =
                            resources.getString(
                                    R.string.el_error_instantiating_decoder,
                                    decoderInitializationException.codecInfo.name);
                }
            }
            if (errorString != null) {
                ToastUtils.showShort(errorString);
            }

        }
        // Listeners receive 7 for source errors and -1 for every other error type.
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        KTVLog.d(TAG, "Exo playbackState = " + playbackState + " | playWhenReady = " + playWhenReady);
        // Mapping: IDLE 0, BUFFERING 1, READY paused 2, READY playing 3, ENDED 5. After
        // setDataSource, READY with playWhenReady false gives 2; start then triggers READY with
        // true and gives 3.
        switch (playbackState) {
            case Player.STATE_READY:
                state = playWhenReady ? 3 : 2;
                // Fires on every entry to READY, including after buffering or a seek, and passes
                // null as the player argument.
                if (preparedListener != null) {
                    preparedListener.onPrepared(null);
                }
                break;
            case Player.STATE_ENDED:
                state = 5;
                break;
            case Player.STATE_IDLE:
                state = 0;
                break;
            case Player.STATE_BUFFERING:
                state = 1;
                break;
        }
        // Called even when playbackState matched no case, in which case the previous state is
        // reported again.
        if (stateListener != null) {
            stateListener.onStateChanged(state);

        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        KTVLog.d(TAG, "onPositionDiscontinuity");

    }

    @Override
    public void onRenderedFirstFrame(Object output, long renderTimeMs) {
        KTVLog.d(TAG, "onRenderedFirstFrame");

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        KTVLog.d(TAG, "onRepeatModeChanged");

    }

    @Override
    public void onSeekProcessed() {
        KTVLog.d(TAG, "onSeekProcessed");

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        KTVLog.d(TAG, "onShuffleModeEnabledChanged");

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        KTVLog.d(TAG, "ExoPlayerSystem onTimelineChanged");

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        KTVLog.d(TAG, "onTracksChanged");

    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        KTVLog.d(TAG, "onVideoDecoderInitialized");

    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {
        KTVLog.d(TAG, "onVideoDisabled");

    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {
        KTVLog.d(TAG, "onVideoEnabled");

    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
        KTVLog.d(TAG, "onVideoInputFormatChanged");

    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        // Unpacks VideoSize into the four-argument form below.
        onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
    }

    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

        KTVLog.d(TAG, "onVideoSizeChanged width:" + width + "   height:" + height + "   unappliedRotationDegrees:" + unappliedRotationDegrees + "   pixelWidthHeightRatio:" + pixelWidthHeightRatio);

        if (videoSizeListener != null) {
            // Passes the ExoPlayer instance as the first argument, with width and height in
            // pixels.
            videoSizeListener.onVideoSizeChanged(player, width, height);

        }
    }

    @Override
    public void pause() {
        KTVLog.d(TAG, "pause.");
        // Keeps the prepared source and position, so start resumes through its else branch.
        player.setPlayWhenReady(false);
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
        }
        // With dataUri null, start can no longer prepare a source again.
        dataUri = null;
    }

    @Override
    public void reset() {
        // Seeking first means stop records the seek target: ExoPlayer reports it at once, so
        // savedPosition becomes 0 and the next start prepares again from the beginning.
        seekTo(0);
        stop();
    }

    @Override
    public void seekTo(final int seekTo) {
        KTVLog.d(TAG, "seekTo.");

        if (player != null) {
            player.seekTo(seekTo);
        }
    }

    @Override
    public void start() {
        // Logs the caller's stack trace so it is clear who started playback.
        KTVLog.d(TAG, "start:" + Log.getStackTraceString(new Throwable()));

        // after an idle player or a source error, prepare the source again and resume at the saved position
        if (savedPosition != -1202L
                && (player.getPlaybackState() == Player.STATE_IDLE || state == 7)
                && dataUri != null) {
            // Example: stop at 42000 ms leaves the player IDLE with savedPosition 42000; start
            // prepares dataUri again, seeks to 42000 and plays.
            prepareSource(dataUri);
            player.seekTo(savedPosition);
            player.setPlayWhenReady(true);
        } else {
            // The source is still prepared, so playback resumes where it stopped.
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void stop() {
        KTVLog.d(TAG, "stop.");
        if (player != null) {
            // Saved before stopping; stop leaves the player in STATE_IDLE, which is what start
            // checks before preparing again.
            savedPosition = player.getCurrentPosition();
            player.stop();
        }

    }


}
