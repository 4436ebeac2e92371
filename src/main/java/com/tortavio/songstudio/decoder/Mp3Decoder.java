/*
 * Declares the accompaniment decoder contract: setup with a volume and channel count, opening a
 * path, reading samples into short arrays, seeking, pause, resume and stop, teardown, and effect
 * and volume control.
 */
package com.tortavio.songstudio.decoder;

import com.tortavio.easylive.songstudio.audioeffect.AudioEffect;

public interface Mp3Decoder {

    void init(float readVolume, int mChannelNum);

    void startAccompany(String path);

    int readSamples(short[] buffer, int[] syncBuff, int[] seekIntArray);

    int seekToPosition(int pos);

    void pauseAccompany();

    void resumeAccompany();

    void stopAccompany();

    void destory();

    void setAudioEffect(AudioEffect audioEffect);

    void setAccompanyVolume(float readVolume, float volume);
}
