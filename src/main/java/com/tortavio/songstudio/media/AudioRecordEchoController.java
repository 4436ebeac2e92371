/*
 * Native hooks: create a recorder for a path, then start and stop recording.
 */
package com.tortavio.songstudio.media;

public class AudioRecordEchoController {
    public native void createAudioRecorder(String path);

    public native void startRecording();

    public native void stopRecording();
}
