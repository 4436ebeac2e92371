/*
 * Adapts ExoPlayer's AnalyticsListener to the per-renderer video and audio listener interfaces.
 * Each overridden video callback goes to the video listener and each audio one to the audio
 * listener, with the EventTime dropped. Every other analytics event falls to the interface's
 * default methods and reaches neither listener. Both listeners are called without null checks, so
 * both must be given.
 */
package com.obtara.easylive.special.live.player.media;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;

/**
 * Hands a player's renderer events to a video and an audio renderer listener, as the players' debug listeners
 * received them.
 */
public class ExoRendererEventForwarder implements AnalyticsListener {
    /**
     * Receives the seven video events below.
     */
    private final VideoRendererEventListener video;
    /**
     * Receives the five audio events below; other audio analytics events are not forwarded.
     */
    private final AudioRendererEventListener audio;

    public ExoRendererEventForwarder(VideoRendererEventListener video, AudioRendererEventListener audio) {
        this.video = video;
        this.audio = audio;
    }

    @Override
    public void onVideoEnabled(EventTime eventTime, DecoderCounters counters) {
        video.onVideoEnabled(counters);
    }

    @Override
    public void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        video.onVideoDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
    }

    @Override
    public void onVideoInputFormatChanged(EventTime eventTime, Format format) {
        video.onVideoInputFormatChanged(format);
    }

    @Override
    public void onDroppedVideoFrames(EventTime eventTime, int droppedFrames, long elapsedMs) {
        // The name changes on the way: onDroppedVideoFrames arrives as the renderer listener's
        // onDroppedFrames, with the same count and elapsed time.
        video.onDroppedFrames(droppedFrames, elapsedMs);
    }

    @Override
    public void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
        video.onVideoSizeChanged(videoSize);
    }

    @Override
    public void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {
        // output is the object the frame was rendered to, such as a surface, passed on unchanged.
        video.onRenderedFirstFrame(output, renderTimeMs);
    }

    @Override
    public void onVideoDisabled(EventTime eventTime, DecoderCounters counters) {
        video.onVideoDisabled(counters);
    }

    @Override
    public void onAudioEnabled(EventTime eventTime, DecoderCounters counters) {
        audio.onAudioEnabled(counters);
    }

    @Override
    public void onAudioDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        audio.onAudioDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
    }

    @Override
    public void onAudioInputFormatChanged(EventTime eventTime, Format format) {
        audio.onAudioInputFormatChanged(format);
    }

    @Override
    public void onAudioUnderrun(EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        // bufferSize is in bytes and bufferSizeMs is its playout duration; both pass through
        // unchanged.
        audio.onAudioUnderrun(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
    }

    @Override
    public void onAudioDisabled(EventTime eventTime, DecoderCounters counters) {
        audio.onAudioDisabled(counters);
    }
}
