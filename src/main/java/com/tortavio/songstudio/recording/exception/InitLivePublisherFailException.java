/*
 * Signals that initializing the live publisher failed; its only constructor hands a fixed message
 * to RecordingStudioException.
 */
package com.tortavio.songstudio.recording.exception;

import com.tortavio.easylive.songstudio.recording.exception.RecordingStudioException;

/**
 * 初始化直播发布器失败
 */
public class InitLivePublisherFailException extends RecordingStudioException {


	private static final long serialVersionUID = 1204332793566791080L;

	public InitLivePublisherFailException() {
		super("初始化直播发布器失败");
	}


}
