/*
 * Shows replay controls (a play/pause button, elapsed and total time, and a seek bar) and drives
 * them from a ReplayPlayerController. A Handler loop reads position, duration and buffering from
 * the controller about once a second and redraws the views, while seek-bar drags and button taps
 * are sent back to the controller. The controller must be set through setPlayController first;
 * until then taps, refreshes and seeks do nothing.
 */
package com.obtara.easylive.live.replay.player.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortavio.R;
import com.obtara.easylive.special.live.replay.ReplayPlayerController;

import java.lang.ref.WeakReference;

public class ReplayOptionLayout extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
	private ReplayPlayerController playController;
	private ImageView playButton;
	private TextView currentTimeText;
	private TextView durationText;
	private SeekBar seekBar;

	/**
	 * Checked after each refresh. When false, the handler stops rescheduling, so the loop ends
	 * after its current tick.
	 */
	private boolean progressUpdating = false;

	private ProgressHandler progressHandler;
	/**
	 * True while the user drags the seek bar, so refreshes do not move the thumb under the finger.
	 */
	private boolean userSeeking;

	public ReplayOptionLayout(Context context) {
		super(context);
		progressHandler = new ProgressHandler(this);
		initViews();
	}

	public ReplayOptionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressHandler = new ProgressHandler(this);
		initViews();
	}

	public ReplayOptionLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		progressHandler = new ProgressHandler(this);
		initViews();
	}
	
	private void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.el_live_layout_replay_option, null);
		addView(view);
		playButton = findViewById(R.id.live_replay_option_play);
		seekBar = findViewById(R.id.live_replay_option_time_seekbar);
		currentTimeText = findViewById(R.id.live_replay_option_curtime);
		durationText = findViewById(R.id.live_replay_option_duration);

		seekBar.setOnSeekBarChangeListener(this);
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePlayPause();
			}
		});
	}

	/**
	 * Last values in milliseconds read from the controller. The seek release converts the bar
	 * fraction into time using duration.
	 */
	private int duration = 0;
	private int position = 0;

	private void updateProgress(int secondaryProgress) {
		if (!userSeeking) {
			// The bar is skipped when either value is 0. Otherwise progress is a percentage; for
			// example, 45000 of 180000 ms gives 25.
			if (duration > 0 && position > 0) {
				int progress = (int) Math.floor(position * 100.0 / duration);
				seekBar.setProgress(progress);
				seekBar.setSecondaryProgress(secondaryProgress);
			}
		}
	}

	private void togglePlayPause() {
		if (playController == null) {
			return;
		}
		// Also sets auto-play to match the user's choice, and redraws the button at once instead
		// of waiting for the next refresh.
		if (playController.isPlaying()) {
			playController.setAutoPlay(false);
            playController.pause();
		} else {
			playController.setAutoPlay(true);
            playController.resume();
		}
		updatePlayButton();
	}

	private void updateTimeText() {
		// Integer division drops partial seconds: 125900 ms becomes 125 s, shown as 02:05. Minutes
		// are not wrapped into hours.
		int floor = position / 1000;
		int minute = floor / 60;
		int second = floor % 60;
		currentTimeText.setText(String.format("%02d:%02d", minute, second));
		floor = duration / 1000;
		minute = floor / 60;
		second = floor % 60;
		durationText.setText(String.format("%02d:%02d", minute, second));
	}

	private void refreshProgress() {
		if (playController == null) {
			return;
		}
		// Negative values from the controller are clamped to 0, and a position beyond the duration
		// is capped to it.
		int bufferPercent = Math.max(playController.getBufferedPosition(), 0);
		position = Math.max(playController.getGlobalPosition(), 0);
		duration = Math.max(playController.getTotalDuration(), 0);
		if (position > 0 && position > duration) {
			position = duration;
		}
		updatePlayButton();
		updateTimeText();
		updateProgress(bufferPercent);
	}

	public void reset() {
	}

	public void stopProgressUpdates() {
		progressUpdating = false;
	}

	/**
	 * Only sets the flag; the loop itself begins with scheduleProgressUpdate.
	 */
	public void startProgressUpdates() {
		progressUpdating = true;
	}

	public void updatePlayButton() {
		if (playController == null) {
			return;
		}
		if (playController.isPlaying()) {
			playButton.setImageResource(R.drawable.el_ic_replay_pause);
		} else {
			playButton.setImageResource(R.drawable.el_ic_replay_play);
		}
	}

	/**
	 * Holds the layout weakly so that pending delayed messages do not keep a detached view alive.
	 */
	static class ProgressHandler extends Handler {
		private WeakReference<ReplayOptionLayout> layoutRef;

		public ProgressHandler(ReplayOptionLayout optionLayout) {
			layoutRef = new WeakReference<>(optionLayout);
		}

		@Override
		public void handleMessage(Message msg) {
			if (layoutRef == null) {
				return;
			}
			ReplayOptionLayout layout = layoutRef.get();
			if (layout == null) {
				return;
			}
			if (msg.what == 110) {
				layout.refreshProgress();
				if (layout.progressUpdating) {
					// Requeues itself one second later while progressUpdating is true.
					sendEmptyMessageDelayed(110, 1000);
				}
			}
			super.handleMessage(msg);
		}
	}
	
	public void scheduleProgressUpdate() {
		// Removing queued refreshes first keeps a single loop running when this is called
		// repeatedly.
		progressHandler.removeMessages(110);
		progressHandler.sendEmptyMessage(110);
	}


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops every pending refresh so the loop stops when the view leaves the window.
		progressHandler.removeCallbacksAndMessages(null);
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}


	public void onStartTrackingTouch(SeekBar seekBar) {
		userSeeking = true;
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		if (playController != null) {
			userSeeking = false;
			// Maps the thumb back to a time; for example, progress 50 of max 100 with a 180000 ms
			// duration seeks to 90000.
			float percent = ((float) seekBar.getProgress() / seekBar.getMax());
			int to = (int) (percent * duration);
			playController.seekTo(to);
		}
	}

	public void setPlayController(ReplayPlayerController controller) {
		this.playController = controller;
	}
}
