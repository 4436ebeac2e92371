/*
 * Abstract checked base for recording errors, letting callers catch them through one type in a
 * single clause.
 */
package com.tortavio.easylive.songstudio.recording.exception;

public abstract class RecordingStudioException extends Exception {

	private static final long serialVersionUID = -3494098857987918589L;

	public RecordingStudioException() {
	}

	public RecordingStudioException(String detailMessage) {
		super(detailMessage);
	}

}
