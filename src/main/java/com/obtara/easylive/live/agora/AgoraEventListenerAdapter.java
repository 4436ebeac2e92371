/*
 * Gives an empty body to each engine callback, so a listener overrides only the events it handles
 * and ignores the rest.
 */
package com.obtara.easylive.live.agora;

import com.obtara.easylive.model.mc.SeiData;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * An engine listener whose callbacks all do nothing; subclasses override the ones they need.
 */
public abstract class AgoraEventListenerAdapter implements BaseRtcEngine.RtcEventListener {

    @Override
    public void onUserOffline(int uid) {
    }

    @Override
    public void onUserJoined(int uid) {
    }

    @Override
    public void onRemoteVideoStopped(int uid) {
    }

    @Override
    public void onRemoteVideoStarted(int uid) {
    }

    @Override
    public void onError(int err) {
    }

    /**
     * Volume reports come per speaker with a mixed total; the default drops them.
     */
    @Override
    public void onVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
    }

    @Override
    public void onJoinSuccess() {
    }

    /**
     * Data-stream messages arrive as raw bytes with the sender's uid and stream id; ignored unless
     * overridden.
     */
    @Override
    public void onStreamMessage(int uid, int streamId, byte[] data) {
    }

    public void onSeiData(SeiData seiData) {
    }

    public void onMessage(String message) {
    }
}
