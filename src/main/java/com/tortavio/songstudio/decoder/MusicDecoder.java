/*
 * Implements the decoder by handing every operation to native code; only readSamples and
 * seekToPosition have Java bodies, and each of these forwards to a private native method.
 */
package com.tortavio.songstudio.decoder;

import com.tortavio.easylive.songstudio.audioeffect.AudioEffect;

public class MusicDecoder implements Mp3Decoder {

    @Override
    public int readSamples(short[] buffer, int[] syncBuff, int[] seekIntArray) {
        // Passes the full array length as the read size, so a 1024-short buffer asks for up to
        // 1024 shorts; a null buffer throws NullPointerException here.
        return readSamples(buffer, buffer.length, syncBuff, seekIntArray);
    }

    /**
     * The native read takes an explicit count in shorts, not bytes.
     */
    private native int readSamples(short[] buffer, int readSizeInShorts, int[] syncBuff, int[] seekIntArray);

    @Override
    public int seekToPosition(int pos) {
        return seekToPositionNative(pos);
    }

    private native int seekToPositionNative(int pos);

    @Override
    public native void destory();

    @Override
    public native void init(float readVolume, int mChannelNum);

    @Override
    public native void pauseAccompany();

    @Override
    public native void resumeAccompany();

    @Override
    public native void setAccompanyVolume(float leftVolume, float rightVolume);

    @Override
    public native void setAudioEffect(AudioEffect audioEffectName);

    @Override
    public native void startAccompany(String path);

    @Override
    public native void stopAccompany();
}
