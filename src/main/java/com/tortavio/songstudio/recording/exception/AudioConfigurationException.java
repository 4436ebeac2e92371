/*
 * Signals that no suitable audio configuration was found, passing a fixed message up to the
 * RecordingStudioException base class.
 */
package com.tortavio.songstudio.recording.exception;

import com.tortavio.easylive.songstudio.recording.exception.RecordingStudioException;

/**
 * 没找到合适的音频配置
 */
public class AudioConfigurationException extends RecordingStudioException {
    private static final long serialVersionUID = 491222852782937903L;

    public AudioConfigurationException() {
        super("没有找到合适的音频配置");
    }
}
