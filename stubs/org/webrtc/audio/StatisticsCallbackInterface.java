package org.webrtc.audio;

/** Stand-in for the vendor WebRTC build's StatisticsCallbackInterface (org.webrtc.audio). */
public interface StatisticsCallbackInterface {
    void onVideoStatisticsCallback(String json);

    void onAudioStatisticsCallback(String json);
}
