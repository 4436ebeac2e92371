/*
 * Signals that initializing the recorder failed; the no-argument constructor supplies a fixed
 * message to RecordingStudioException.
 */
package com.tortavio.songstudio.recording.exception;

import com.tortavio.easylive.songstudio.recording.exception.RecordingStudioException;

/**
 * 初始化录音器失败
 */
public class InitRecorderFailException extends RecordingStudioException {

	private static final long serialVersionUID = 1204332793566791080L;

	public InitRecorderFailException() {
		super("初始化录音器失败");
	}

}
