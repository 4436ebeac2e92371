/*
 * Plays silence by writing zero-filled 16-bit stereo PCM at 44100 Hz to a streaming AudioTrack on
 * a background thread. play() starts a PlaybackThread only when none exists, and stop() signals
 * that thread and drops the reference. The thread alone creates, feeds and releases its track.
 */
package com.tortavio.karao;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SlientPlayer {
	private static final String TAG = "SlientPlayer";
	public static ChangeQuickRedirect changeQuickRedirect;

	private PlaybackThread mPlaybackThread;
	private AudioTrack mTrack = null;
	private int mSampleRate = 44100;
	private int mChannelConfig = AudioFormat.CHANNEL_OUT_STEREO;
	private int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * Minimum buffer size in bytes for this format, used both as the track buffer and as the
	 * length of each silent write.
	 */
	private int mTrackBufSize;
	private boolean mIsPlaying = false;

	public SlientPlayer() {
		mIsPlaying = false;
		// 分配Track进行播放的Buffer大小
		mTrackBufSize = AudioTrack.getMinBufferSize(mSampleRate, mChannelConfig, mAudioFormat);
		Log.v(TAG, "SlientPlayer: playBufSize = " + mTrackBufSize);
	}

	public boolean isPlaying() {
		return mIsPlaying;
	}

	public void play() {
		// If a Robust patch handles this call, the patched code runs and the rest of the body is
		// skipped; the same check opens each method below.
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2335, new Class[0], Void.TYPE).isSupported) {
			return;
		}

		if (mIsPlaying)
			return;

		Log.v(TAG, "play");
		if (mPlaybackThread == null) {
			mIsPlaying = true;
			mPlaybackThread = new PlaybackThread();
			mPlaybackThread.start();
		}
	}

	public void stop() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2336, new Class[0], Void.TYPE).isSupported) {
			return;
		}

		Log.v(TAG, "stop");
		// stop() does not wait for run() to end, so an old thread may still be releasing its track
		// when a later play() starts a new one.
		if (mPlaybackThread != null) {
			mIsPlaying = false;
			mPlaybackThread.closeThread();
			mPlaybackThread = null;
		}
	}

	class PlaybackThread extends Thread {
		public static ChangeQuickRedirect changeQuickRedirect;
		private boolean isStop = false;

		public synchronized void closeThread() {
			if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2337, new Class[0], Void.TYPE).isSupported) {
				return;
			}
			try {
				notify();
				isStop = true;
				// The loop tests both isStop and the interrupt flag, so either one ends it once
				// the current write returns.
				interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2338, new Class[0], Void.TYPE).isSupported) {
				return;
			}
			AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, mChannelConfig, mAudioFormat,
					mTrackBufSize, AudioTrack.MODE_STREAM);
			track.play();
			int bufPosition = 0;
			// Zero samples are silence, and this one buffer is reused for every write.
			byte[] buffer = new byte[mTrackBufSize];
			for (int i = 0; i < mTrackBufSize; ++i)
				buffer[i] = 0;

			// In stream mode, write blocks until the data is queued, which paces this loop to
			// playback speed.
			while (!isStop && !isInterrupted()) {
				try {
					track.write(buffer, bufPosition, mTrackBufSize);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}

			// Cleanup runs here whether the loop ended by flag, by interrupt or by a write
			// exception.
			track.stop();
			track.flush();
			track.release();
		}
	}
}
