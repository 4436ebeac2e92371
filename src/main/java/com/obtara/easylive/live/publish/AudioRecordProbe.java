/*
 * On devices below Android M, shows a hint asking the user to tick the highlighted "don't remind
 * again and agree" option before restarting the broadcast, and briefly opens the microphone in the
 * background. startAudioCheck drives the flow. It calls showHint, which makes the hint visible and
 * schedules hideHint 20 seconds later. After 200 ms it builds a 44.1 kHz mono 16-bit AudioRecord,
 * then starts and releases it on an io thread. bindViews must run first, because showHint touches
 * hintView without a null check.
 */
package com.obtara.easylive.live.publish;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.special.LivePrepareBaseSyncLayerFragment;
import com.obtara.easylive.special.consumer.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class AudioRecordProbe implements View.OnClickListener {
    /**
     * Outer hint container; hideHint tolerates it being null, showHint does not.
     */
    private View hintView;
    /**
     * Hint text; the message and the auto-hide timer are set up only when this is present.
     */
    private TextView hintText;

    @SuppressLint("CheckResult")
    private void showHint(LivePrepareBaseSyncLayerFragment fragment) {
        hintView.setVisibility(View.VISIBLE);
        if (hintText != null) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(Html.fromHtml("请先勾选<font color='#ff0000'>" + "不再提醒并同意" + "</font>,再重新开播<br>否则会导致严重的人声伴奏对齐问题!"));
            Observable.timer(20000, TimeUnit.MILLISECONDS).compose(ApiTransformers.bindSyncFragment(fragment))
                    .subscribe(new ResultCallback<Long>() {
                        @Override
                        public void onResult(Long result) {
                            hideHint();
                        }
                    });
        }

    }

    /**
     * Only the outer view is hidden; the text view keeps the visibility that showHint gave it.
     */
    public void hideHint() {
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
    }

    /**
     * Both views get this object as click listener, so neither argument may be null.
     */
    public void bindViews(View hintView, TextView hintText) {
        this.hintText = hintText;
        this.hintView = hintView;
        hintView.setOnClickListener(this);
        hintText.setOnClickListener(this);
    }

    @SuppressLint("CheckResult")
    public boolean startAudioCheck(final LivePrepareBaseSyncLayerFragment fragment) {
        // From API 23 (M) on, nothing is shown or probed and the caller gets false; below it the
        // caller gets true once the work is scheduled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return false;
        }
        showHint(fragment);
        // The probe starts 200 ms after the hint appears and goes through the same fragment
        // binding as the hint timer.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .compose(ApiTransformers.bindSyncFragment(fragment))
                .subscribe(new ResultCallback<Long>() {
                    @Override
                    public void onResult(Long result) {
                        int audioSource = MediaRecorder.AudioSource.MIC;
                        int sampleRateInHz = 44100;
                        int channelConfig = AudioFormat.CHANNEL_IN_MONO;
                        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
                        // The buffer is the platform minimum for 44100 Hz, one channel and two
                        // bytes per sample.
                        int bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
                        // A fresh instance is built per probe.
                        final AudioRecord record = new AudioRecord(audioSource,
                                sampleRateInHz, channelConfig,
                                audioFormat, bufferSizeInBytes);
                        Observable.just(record)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(new Consumer<AudioRecord>() {
                                    @Override
                                    public void accept(AudioRecord audioRecord) throws Exception {
                                        // Runs on an io thread. Recording is started once, then
                                        // always released in finally, so each probe holds the
                                        // microphone only momentarily. Failures are only printed.
                                        if (audioRecord != null) {
                                            try {
                                                audioRecord.startRecording();

                                            } catch (Exception ex) {
                                                ex.printStackTrace();

                                            } finally {
                                                try {
                                                    audioRecord.release();
                                                } catch (Exception ex2) {
                                                    ex2.printStackTrace();
                                                }

                                            }
                                        }

                                    }
                                });
                    }
                });
        // True only on pre-M devices, meaning the hint is up and the probe is scheduled.
        return true;
    }

    // The hint views only swallow clicks; nothing else happens here.
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
