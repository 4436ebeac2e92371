/*
 * Callback that receives each chunk of audio bytes together with its timestamp.
 */
package com.tortavio.easylive.songstudio.recorder;

public interface AudioDataCallback {

    void dataCallback(byte[] data, long timestamp);
}
