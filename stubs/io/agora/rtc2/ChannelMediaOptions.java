package io.agora.rtc2;

/** Stand-in for Agora 4.x's ChannelMediaOptions (io.agora.rtc2): what a user publishes in a channel. */
public class ChannelMediaOptions {
    public Boolean publishCustomAudioTrack;
    public Integer publishCustomAudioTrackId;
    public Boolean publishMicrophoneTrack;
}
