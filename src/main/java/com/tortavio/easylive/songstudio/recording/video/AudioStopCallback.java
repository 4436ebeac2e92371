/*
 * Callback with one method, onStop, signalling that audio has stopped.
 */
package com.tortavio.easylive.songstudio.recording.video;

public interface AudioStopCallback {

    void onStop();
}
