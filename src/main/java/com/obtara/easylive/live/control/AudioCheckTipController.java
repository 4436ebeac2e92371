/*
 * Shows a reminder tip and briefly opens the microphone, but only below Android 6.0 (API 23); on
 * newer systems nothing happens. startAudioCheck shows the tip, hides it again after 20 seconds
 * and, after a 200 ms delay, creates an AudioRecord. On an io thread it starts that recorder and
 * releases it at once. Both timers are passed through LifecycleTransformers.bindFragment with the
 * caller's fragment. The views come from bindViews, which must be called before startAudioCheck.
 */
package com.obtara.easylive.live.control;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.special.LivePrepareBaseSyncLayerFragment;
import com.obtara.easylive.special.rx.ConsumerCallback;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 针对android 6.0以下的系统做一个UI的提醒
 */
public class AudioCheckTipController implements View.OnClickListener {
	/**
	 * Every method except onClick first passes its arguments to PatchProxy.proxy with this static
	 * field; if the result is supported, the method returns that result and skips its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private View             tipView;
	private TextView         tipText;
	/**
	 * Created on the 200 ms timer callback, then released and set to null on an io thread, so each
	 * check opens a fresh recorder.
	 */
	private AudioRecord      audioRecord;

	/**
	 * Both views send clicks to onClick, which only reports them to analytics.
	 */
	public void bindViews(View tipView, final TextView tipText) {
		if (PatchProxy.proxy(new Object[]{tipView, tipText}, this, changeQuickRedirect, false, 11299, new Class[]{View.class, TextView.class}, Void.TYPE).isSupported)
			return;
		this.tipText = tipText;
		this.tipView = tipView;
		tipView.setOnClickListener(this);
		tipText.setOnClickListener(this);
	}

	@SuppressLint("CheckResult")
	public boolean startAudioCheck(LivePrepareBaseSyncLayerFragment fragment) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 11302, new Class[]{LivePrepareBaseSyncLayerFragment.class}, Boolean.TYPE);
		if (proxy.isSupported)
			return ((Boolean) proxy.result);
		// From API 23 upward the method returns false at once, with no tip and no recording.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return false;
		}
		showReminderTip(fragment);
		// The microphone is opened only 200 ms after the tip has been made visible.
		Observable
				.timer(200, TimeUnit.MILLISECONDS)
				.compose(LifecycleTransformers.bindFragment(fragment))
				.subscribe(new ConsumerCallback() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onValue(Object o) {
						if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 11306, new Class[]{Object.class}, Void.TYPE).isSupported)
							return;
						startRecording((Long) o);
					}

					public void startRecording(Long aLong) {
						if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 11305, new Class[]{Long.class}, Void.TYPE).isSupported)
							return;
						// The buffer is the platform minimum for 44100 Hz mono 16-bit PCM, the
						// same format the recorder is built with.
						int bufferSize = AudioRecord.getMinBufferSize(44100,
								AudioFormat.CHANNEL_IN_MONO,
								AudioFormat.ENCODING_PCM_16BIT);
						// An existing recorder is kept if an earlier one has not yet been released
						// and set to null.
						if (audioRecord == null)
							audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
									44100,
									AudioFormat.CHANNEL_IN_MONO,
									AudioFormat.ENCODING_PCM_16BIT,
									bufferSize);
						// Starting and releasing the recorder run on Schedulers.io(), off the
						// thread that created it.
						Observable.just(audioRecord)
								.subscribeOn(Schedulers.io())
								.observeOn(Schedulers.io())
								.subscribe(new Consumer() {
									public static ChangeQuickRedirect changeQuickRedirect;

									public void startAndRelease(AudioRecord record) {
										if (PatchProxy.proxy(new Object[]{record}, this, changeQuickRedirect, false, 11307, new Class[]{AudioRecord.class}, Void.TYPE).isSupported)
											return;
										if (audioRecord != null) {
											try {
												// Any start failure is printed and swallowed, and
												// the finally block releases the recorder either
												// way, so the microphone is held only for a moment.
												audioRecord.startRecording();
											} catch (Exception e) {
												e.printStackTrace();
											} finally {
												try {
													if (audioRecord != null)
														audioRecord.release();
												} catch (Exception e) {
													e.printStackTrace();
												}
												// Clearing the field lets a later startAudioCheck
												// build a new AudioRecord instead of reusing a
												// released one.
												audioRecord = null;
											}
										}
									}

									@Override
									public void accept(Object o) throws Exception {
										if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 11308, new Class[]{Object.class}, Void.TYPE).isSupported)
											return;
										startAndRelease((AudioRecord) o);
									}
								});
					}


				});
		// True tells the caller that the tip is showing and the microphone check has been
		// scheduled.
		return true;
	}

	@SuppressLint("CheckResult")
	private void showReminderTip(LivePrepareBaseSyncLayerFragment fragment) {
		if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 11300, new Class[]{LivePrepareBaseSyncLayerFragment.class}, Void.TYPE).isSupported)
			return;
		// tipView is used without a check here, so it must already be set by bindViews.
		tipView.setVisibility(View.VISIBLE);
		if (tipText != null) {
			tipText.setVisibility(View.VISIBLE);
			tipText.setText(Html.fromHtml("请先勾选<font color='#ff0000'>不再提醒并同意</font>,再重新开播<br>否则会导致严重的人声伴奏对齐问题!"));
			// After 20000 ms, that is 20 seconds, hideTip sets tipView to GONE.
			Observable.timer(20000, TimeUnit.MILLISECONDS)
					.compose(LifecycleTransformers.bindFragment(fragment))
					.subscribe(new ConsumerCallback() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void onValue(Object o) {
							if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 11304, new Class[]{Object.class}, Void.TYPE).isSupported)
								return;
							hideTipAfterDelay((Long) o);
						}

						public void hideTipAfterDelay(Long aLong) {
							if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 11303, new Class[]{Long.class}, Void.TYPE).isSupported)
								return;
							hideTip();
						}

					});
		}
	}

	public void hideTip() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11301, new Class[0], Void.TYPE).isSupported)
			return;
		if (tipView != null) tipView.setVisibility(View.GONE);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Clicks on the tip do nothing beyond this analytics call.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
