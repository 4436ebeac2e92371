/*
 * Holds the shared state code and listener slots for player implementations. Subclasses set the
 * state field as playback moves and call the stored listeners from their own engine callbacks.
 * Each setter stores a single listener and replaces any earlier one, and passing null clears it.
 */
package com.obtara.easylive.live.replay.player.core;

import com.obtara.easylive.live.replay.player.api.Player;

public abstract class BasePlayer implements Player {
	/**
	 * Playback state codes, stored in state and passed to StateListener. A new player starts at
	 * DEFAULT.
	 */
	public static final int SURFACE_ERROR = -1;
	public static final int SURFACE_DEFAULT = 0;
	public static final int SURFACE_INITED = 1;
	public static final int SURFACE_PREPARED = 2;
	public static final int SURFACE_PLAYING = 3;
	public static final int SURFACE_PAUSE = 4;
	public static final int SURFACE_COMPLETE = 5;
	public static final int SURFACE_SEEKING = 6;

	protected StateListener stateListener;
	protected int state;
	protected PreparedListener preparedListener;
	protected ErrorListener errorListener;
	protected CompleteListener completeListener;
	protected BufferingListener bufferingListener;
	protected VideoSizeListener videoSizeListener;

	public BasePlayer() {
		state = SURFACE_DEFAULT;
	}

	public int getState() {
		return state;
	}

	public void setBufferingListener(BufferingListener listener) {
		bufferingListener = listener;
	}

	public void setCallback(Callback callback) {
	}

	public void setCompleteListener(CompleteListener listener) {
		completeListener = listener;
	}

	public void setErrorListener(ErrorListener listener) {
		errorListener = listener;
	}

	public void setStateListener(StateListener listener) {
		stateListener = listener;
	}

	public void setPreparedListener(PreparedListener listener) {
		preparedListener = listener;
	}

	public void setVideoSizeListener(VideoSizeListener listener) {
		videoSizeListener = listener;
	}

	/**
	 * Overwrites the state without notifying stateListener, so callers must report the change
	 * themselves if listeners need it.
	 */
	public void setState(int state) {
		this.state = state;
	}


	public static interface BufferingListener {
		void onBufferingUpdate(Object player, int percent);
	}

	public static interface Callback {
	}

	public static interface CompleteListener {
		void onComplete(Object player);
	}

	/**
	 * SystemPlayer returns this result to MediaPlayer as its own handled-error flag.
	 */
	public static interface ErrorListener {
		boolean onError(Object player, int what, int extra);
	}

	public static interface PreparedListener {
		void onPrepared(Object player);
	}

	public static interface StateListener {
		void onStateChanged(int playState);
	}

	public static interface VideoSizeListener {
		void onVideoSizeChanged(Object player, int videoWidth, int videoHeight);
	}
}
