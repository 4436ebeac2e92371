/*
 * Adapts an ExoPlayer instance to the BasePlayer interface by turning its playback states into the
 * integer state codes and listener calls that BasePlayer exposes. The constructor builds a data
 * source chain in which HTTP is wrapped by a default factory, which is in turn wrapped by the
 * shared cache from CacheManager2, and then it builds the player and registers this object for its
 * events. setDataSource prepares the media at once and leaves it paused, and start, pause, stop,
 * seekTo and reset drive it after that. stop and onPlayerError save the current position, which
 * start uses to prepare the same URI again and resume from there. Most methods first pass through
 * the PatchProxy check and return its result when it reports isSupported.
 */
package com.obtara.easylive.special.live.player.media;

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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.live.replay.player.base.BasePlayer;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.utils.ToastUtils;

public class ExoPlayerSystem extends BasePlayer implements ExoPlayer.EventListener,
        VideoRendererEventListener, AudioRendererEventListener {
    /**
     * Consulted by each PatchProxy.proxy call. When the proxy reports isSupported, the method
     * returns the proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String tag = "ExoPlayerSystem";
    /**
     * Static, so every instance shares one meter. It is passed as the HTTP transfer listener, to
     * the default data source factory and to the player builder.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    private DataSource.Factory dataSourceFactory;
    private SimpleExoPlayer player;
    private Context context;
    /**
     * Holds the last URI given to prepareSource. start() prepares from it again after an idle
     * player or a source error, and release() clears it so that this cannot happen.
     */
    private Uri mediaUri;
    private String dataSourceUrl;
    /**
     * Position in ms that stop() and onPlayerError() save. start() seeks here after preparing
     * again. It starts at 0, so the first re-prepare with no saved position begins at the start.
     */
    private long playbackPosition;

    public ExoPlayerSystem(Context context) {
        this.context = context;

        // Requests look in the cache first. The DefaultDataSourceFactory wraps the HTTP factory so
        // that local and other non-HTTP URIs can also be opened, and both report transfers to the
        // shared meter.
        dataSourceFactory = createCacheDataSourceFactory(new DefaultDataSourceFactory(context, bandwidthMeter, createHttpDataSourceFactory(bandwidthMeter)),CacheManager2.getInstance().getCache());

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);

        // The player is built once per instance and reused for every data source. release() ends
        // it, and no method here builds another.
        player = new SimpleExoPlayer.Builder(context, new DefaultRenderersFactory(context)).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();
        // The forwarder receives this instance for both of its arguments.
        player.addAnalyticsListener(new com.obtara.easylive.special.live.player.media.ExoRendererEventForwarder(this, this));
        // Player events arrive in onPlayerStateChanged and onPlayerError, which update state and
        // notify the listeners.
        player.addListener(this);
    }


    private HttpDataSource.Factory createHttpDataSourceFactory(
            TransferListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 18529, new Class[]{TransferListener.class}, HttpDataSource.Factory.class);
        if (result.isSupported) {
            return (HttpDataSource.Factory) result.result;
        }
        // The user agent is made from the app context and the given product name, and the listener
        // sees every HTTP transfer.
        return new DefaultHttpDataSourceFactory(Util.getUserAgent(context, "easylive"), listener);
    }

    private MediaSource createMediaSource2(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 18528, new Class[]{Uri.class}, MediaSource.class);
        if (result.isSupported) {
            return (MediaSource) result.result;
        }
        // The type is inferred from the URI, mainly from its extension. For example, a path ending
        // in .m3u8 gives TYPE_HLS, and a path ending in .mp3 or .mp4 gives TYPE_OTHER, which is
        // played progressively.
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            // DASH and SmoothStreaming are not handled here. The exception propagates out through
            // prepareSource and setDataSource to their caller.
            case C.TYPE_SS:
            case C.TYPE_DASH:
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }


    private static CacheDataSourceFactory createCacheDataSourceFactory(DefaultDataSourceFactory dataSourceFactory, Cache cache) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dataSourceFactory, cache}, null, changeQuickRedirect, true, 18530, new Class[]{DefaultDataSourceFactory.class, Cache.class}, CacheDataSourceFactory.class);
        if (result.isSupported) {
            return (CacheDataSourceFactory) result.result;
        }
        // Cached data is read through FileDataSourceFactory, and data that is missing comes from
        // the upstream factory. The two null arguments leave the write sink and the event listener
        // unset.
        return new CacheDataSourceFactory(cache, dataSourceFactory, new FileDataSourceFactory(), null, 2, null);
    }

    private void prepareSource(Uri uri) {
        if (PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 18527, new Class[]{Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before the source is built, so mediaUri is set even when createMediaSource2
        // throws for an unsupported type.
        this.mediaUri = uri;
        MediaSource mediaSource = createMediaSource2(uri);

        // Loading begins at once. Whether playback starts depends on playWhenReady, which the
        // callers set afterwards.
        player.prepare(mediaSource);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 18543, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        if (holder != null) {
            // Only the holder's Surface is handed over, and a null holder detaches the video
            // output instead.
            player.setVideoSurface(holder.getSurface());
        } else {
            clearSurface();
        }
    }

    private void clearSurface() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18544, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "clearSurface.");
        player.clearVideoSurface();
    }

    @Override
    public int getBufferPercentage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18542, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Returns the share of the media buffered, from 0 to 100, as the player computes it.
        return player.getBufferedPercentage();
    }

    @Override
    public void setDataSource(String dataSource) {
        if (PatchProxy.proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, 18531, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "setDataSource.");
        // Preparation happens here, not in prepareAsync. Setting playWhenReady to false keeps the
        // loaded media paused until start(), and the READY report that follows reaches
        // onPlayerStateChanged, which calls onPrepared.
        prepareSource(Uri.parse(dataSource));
        player.setPlayWhenReady(false);
        this.dataSourceUrl = dataSource;
    }

    @Override
    public void prepareAsync() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18535, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only logs, because setDataSource has already prepared the source.
        KTVLog.d(tag, "prepareAsync.");
    }

    @Override
    public int getCurrentPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18540, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The long position in ms is narrowed to int.
        return (int)player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18541, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        long duration = player.getDuration();
        // C.TIME_UNSET, which means the duration is still unknown, becomes -1. Any other value in
        // ms is narrowed to int, so a track of 3 min 5 s returns 185000.
        return duration == C.TIME_UNSET ? -1 : (int) duration;
    }

    @Override
    public boolean isPlaying() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18545, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Counts as playing only when the state is READY and playWhenReady is set. Buffering,
        // paused and ended all return false.
        return player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady();
    }

    /**
     * The audio and video renderer callbacks from here on only log their names, except
     * onVideoSizeChanged, which also informs videoSizeListener.
     */
    @Override
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        if (PatchProxy.proxy(new Object[]{decoderName, new Long(initializedTimestampMs), new Long(initializationDurationMs)}, this, changeQuickRedirect, false, 18565, new Class[]{String.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "onAudioDecoderInitialized");
    }

    @Override
    public void onAudioDisabled(DecoderCounters counters) {
        if (PatchProxy.proxy(new Object[]{counters}, this, changeQuickRedirect, false, 18568, new Class[]{DecoderCounters.class}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "onAudioDisabled");
    }

    @Override
    public void onAudioEnabled(DecoderCounters counters) {
        if (PatchProxy.proxy(new Object[]{counters}, this, changeQuickRedirect, false, 18563, new Class[]{DecoderCounters.class}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "onAudioEnabled");
    }

    @Override
    public void onAudioInputFormatChanged(Format format) {
        if (PatchProxy.proxy(new Object[]{format}, this, changeQuickRedirect, false, 18566, new Class[]{Format.class}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "onAudioInputFormatChanged");
    }

    public void onAudioSessionId(int audioSessionId) {
        if (PatchProxy.proxy(new Object[]{new Integer(audioSessionId)}, this, changeQuickRedirect, false, 18564, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "onAudioSessionId");
    }

    @Override
    public void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        if (PatchProxy.proxy(new Object[]{new Integer(bufferSize), new Long(bufferSizeMs), new Long(elapsedSinceLastFeedMs)}, this, changeQuickRedirect, false, 18567, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "onAudioSinkUnderrun");
    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
        if (PatchProxy.proxy(new Object[]{new Integer(count), new Long(elapsedMs)}, this, changeQuickRedirect, false, 18559, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "onDroppedFrames");
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // The boolean goes to the proxy as a Byte, 1 for true and 0 for false.
        // onPlayerStateChanged and onShuffleModeEnabledChanged pack their flags the same way.
        if (PatchProxy.proxy(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18546, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "ExoPlayerSystem onLoadingChanged");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        if (PatchProxy.proxy(new Object[]{playbackParameters}, this, changeQuickRedirect, false, 18554, new Class[]{PlaybackParameters.class}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "onPlaybackParametersChanged");
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onPlayerError(ExoPlaybackException error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 18552, new Class[]{ExoPlaybackException.class}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "ExoPlayerSystem onLoadError | error : " + error.type);
        // Saved before the state changes so that start() can seek back to the point of failure
        // after preparing again.
        playbackPosition = player.getCurrentPosition();
        // source errors get state 7, which lets start() prepare the source again
        state = error.type == ExoPlaybackException.TYPE_SOURCE ? 7 : -1;
        // Only renderer errors caused by a failed decoder initialization show a toast. Every other
        // error only logs and notifies the listener.
        if (error.type == ExoPlaybackException.TYPE_RENDERER) {
            String errorString = null;
            Exception e = error.getRendererException();
            if (e instanceof MediaCodecRenderer.DecoderInitializationException) {
                // Special case for decoder initialization failures.
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (MediaCodecRenderer.DecoderInitializationException) e;
                Resources resources = context.getResources();
                // Without codecInfo, no decoder was chosen, and a query failure, a missing secure
                // decoder or a missing decoder for the MIME type each get their own message. With
                // codecInfo, the named decoder was found but could not be created.
                if (decoderInitializationException.codecInfo == null) {
                    if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                        errorString = resources.getString(R.string.el_error_querying_decoders);
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString = resources.getString(R.string.el_error_no_secure_decoder,
                                decoderInitializationException.mimeType);
                    } else {
                        errorString = resources.getString(R.string.el_error_no_decoder,
                                decoderInitializationException.mimeType);
                    }
                } else {
                    errorString = resources.getString(R.string.el_error_instantiating_decoder,
                            decoderInitializationException.codecInfo.name);
                }
            }
            if (errorString != null) {
                ToastUtils.showShortText(errorString);
            }
        }
        // The listener receives the code set above, either 7 or -1.
        if (playStateListener != null) {
            playStateListener.onPlayStateChanged(state);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (PatchProxy.proxy(new Object[]{new Byte(playWhenReady ? (byte) 1 : (byte) 0), new Integer(playbackState)}, this, changeQuickRedirect, false, 18547, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "Exo playbackState = " + playbackState + " | playWhenReady = " + playWhenReady);
        // Maps BUFFERING to 1, ENDED to 5, IDLE to 0, and READY to 3 when playWhenReady is set or
        // to 2 otherwise. For example, start() on a ready player reports (true, READY) and gives
        // state 3, and a later pause() reports (false, READY) and gives state 2.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                state = 1;
                break;
            case Player.STATE_ENDED:
                state = 5;
                break;
            case Player.STATE_IDLE:
                state = 0;
                break;
            case Player.STATE_READY:
                state = playWhenReady ? 3 : 2;
                // onPrepared is sent on every READY report, not only the first one, so it fires
                // again after each pause, resume or finished seek.
                if (preparedListener != null) {
                    preparedListener.onPrepared(null);
                }
                break;
            // An unknown playback state leaves state unchanged, but the listener below is still
            // notified with that value.
            default:
                break;
        }

        if (playStateListener != null) {
            playStateListener.onPlayStateChanged(state);
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        if (PatchProxy.proxy(new Object[]{new Integer(reason)}, this, changeQuickRedirect, false, 18553, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "onPositionDiscontinuity");
    }

    @Override
    public void onRenderedFirstFrame(Object output, long renderTimeMs) {
        if (PatchProxy.proxy(new Object[]{output, new Long(renderTimeMs)}, this, changeQuickRedirect, false, 18561, new Class[]{Object.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "onRenderedFirstFrame");
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        if (PatchProxy.proxy(new Object[]{new Integer(repeatMode)}, this, changeQuickRedirect, false, 18548, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "onRepeatModeChanged");
    }

    @Override
    public void onSeekProcessed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18555, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "onSeekProcessed");
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(shuffleModeEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18549, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "onShuffleModeEnabledChanged");
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        if (PatchProxy.proxy(new Object[]{timeline, manifest, new Integer(reason)}, this, changeQuickRedirect, false, 18550, new Class[]{Timeline.class, Object.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "ExoPlayerSystem onTimelineChanged");
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        if (PatchProxy.proxy(new Object[]{trackGroups, trackSelections}, this, changeQuickRedirect, false, 18551, new Class[]{TrackGroupArray.class, TrackSelectionArray.class}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "onTracksChanged");
    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        if (PatchProxy.proxy(new Object[]{decoderName, new Long(initializedTimestampMs), new Long(initializationDurationMs)}, this, changeQuickRedirect, false, 18557, new Class[]{String.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "onVideoDecoderInitialized");
    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {
        if (PatchProxy.proxy(new Object[]{counters}, this, changeQuickRedirect, false, 18562, new Class[]{DecoderCounters.class}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "onVideoDisabled");
    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {
        if (PatchProxy.proxy(new Object[]{counters}, this, changeQuickRedirect, false, 18556, new Class[]{DecoderCounters.class}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "onVideoEnabled");
    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
        if (PatchProxy.proxy(new Object[]{format}, this, changeQuickRedirect, false, 18558, new Class[]{Format.class}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "onVideoInputFormatChanged");
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        // Unpacks the VideoSize object and forwards its fields to the four-argument overload,
        // which runs the patch check and notifies the listener.
        onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
    }

    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), new Integer(unappliedRotationDegrees), new Float(pixelWidthHeightRatio)}, this, changeQuickRedirect, false, 18560, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "onVideoSizeChanged width:" + width +
                "   height:" + height + "   unappliedRotationDegrees:" + unappliedRotationDegrees + "   pixelWidthHeightRatio:" + pixelWidthHeightRatio);
        if (videoSizeListener != null) {
            // The listener receives only the player and the size in pixels. The rotation and the
            // pixel aspect ratio go only to the log.
            videoSizeListener.onVideoSizeChanged(player, width, height);
        }
    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18533, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "pause.");
        // The player stays prepared and keeps its position, so a later start() resumes with only
        // setPlayWhenReady(true).
        player.setPlayWhenReady(false);
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18537, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            player.release();
        }
        // Clearing mediaUri keeps start() from preparing the released player again.
        mediaUri = null;
        dataSourceUrl = null;
    }

    @Override
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18538, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The seek comes first, so the position that stop() saves is 0, and a later start()
        // prepares again from the beginning.
        seekTo(0);
        stop();
    }

    @Override
    public void seekTo(int msec) {
        if (PatchProxy.proxy(new Object[]{new Integer(msec)}, this, changeQuickRedirect, false, 18539, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "seekTo.");
        if (player != null) {
            // The int msec widens to the player's long position in ms.
            player.seekTo(msec);
        }
    }

    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18532, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Logs the full call stack of each start() call, not only a message.
        KTVLog.d(tag, "start:" + Log.getStackTraceString(new Throwable()));

        // after an idle player or a source error, prepare again and resume from the saved position
        if (playbackPosition != -1202L &&
                (player.getPlaybackState() == Player.STATE_IDLE || state == 7) &&
                mediaUri != null) {
            // For example, stop() at 42000 ms leaves the player IDLE with playbackPosition 42000.
            // The next start() then prepares mediaUri again, seeks to 42000 and plays. A saved
            // position equal to -1202 skips this path.
            prepareSource(mediaUri);
            player.seekTo(playbackPosition);
            player.setPlayWhenReady(true);
            return;
        }
        // A prepared player that is paused or buffering simply resumes here, and nothing is
        // prepared again.
        player.setPlayWhenReady(true);
    }

    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18536, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(tag, "stop.");
        if (player != null) {
            // Saved before stopping because the stopped player goes to IDLE, and start() then
            // takes the re-prepare path using this position.
            playbackPosition = player.getCurrentPosition();
            player.stop();
        }
    }
}
