/*
 * Chooses between two recorder implementations: the Android platform one or the native OpenSL one.
 */
package com.tortavio.easylive.songstudio.recording;

public enum RecordingImplType {
    ANDROID_PLATFORM,
    NATIVE_OPENSL
}
