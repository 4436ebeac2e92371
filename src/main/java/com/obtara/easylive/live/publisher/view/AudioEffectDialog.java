/*
 * Presents a bottom action sheet of live audio controls and pushes each change into a
 * PublishStudio. The constructor builds nine effect presets, wires the widgets in initViews, sizes
 * the window, creates the AudioEffectListener that turns widget values into studio calls, and
 * finally seeds the widgets from the studio's current values. Seek bars send values only when a
 * drag ends, the original-track switch is gated by ignoreOriginalChange and a one-second lockout,
 * and cancelling the sheet reports every setting as it closes. Callers show it through
 * showWithState, which decides whether the accompaniment, pitch and original-track rows are
 * visible.
 */
package com.obtara.easylive.live.publisher.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.adapter.ELAudioEffectAdapter;
import com.obtara.easylive.live.publish.PublishStudio;
import com.obtara.easylive.model.ELAudioEffectInfo;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.special.LivePublishStudio;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.ui.widget.ElUISwitchButton;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.PrefsUtils;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AudioEffectDialog extends Dialog implements View.OnClickListener {
    /**
     * Nine color resource ids, one per preset; its length sets how many presets are built and how
     * many entries are read from audioEffectNames.
     */
    private final int[] effectColors = new int[9];
    private LinearLayout accompanyContainer;
    private ELAudioEffectAdapter effectAdapter;
    // 最终的调音状态将通过这个list的数据展现给用户
    private List<ELAudioEffectInfo> effectList;
    private ELSingleLineSeekBar toneSeekBar;
    private RecyclerView effectRecyclerView;
    private SeekBar voiceSeekBar;
    private SeekBar accompanySeekBar;
    private LinearLayout hardAudioContainer;
    private SeekBar hardAudioSeekBar;
    private ElUISwitchButton earMonitorSwitch;
    private ElUISwitchButton originSwitch;
    private LinearLayout pitchContainer;
    private RelativeLayout originContainer;
    private OriginalToggleListener originalListener;
    /**
     * True means originSwitch changes are forwarded to both listeners and start the lockout; false
     * means they only move the switch. It is lowered around programmatic setChecked calls and
     * raised again by showWithState.
     */
    private boolean ignoreOriginalChange = true;
    /**
     * Final and assigned only after initViews, so any widget callback that fires while initViews
     * runs sees null and reaches no studio method.
     */
    private final AudioEffectListener listener;

    public AudioEffectDialog(Context context, PublishStudio publishStudio) {
        super(context, R.style.ActionSheet);
        this.effectList = new ArrayList<>();
        effectColors[0] = R.color.el_live_audioeffect_color_0;
        effectColors[1] = R.color.el_live_audioeffect_color_1;
        effectColors[2] = R.color.el_live_audioeffect_color_2;
        effectColors[3] = R.color.el_live_audioeffect_color_3;
        effectColors[4] = R.color.el_live_audioeffect_color_4;
        effectColors[5] = R.color.el_live_audioeffect_color_5;
        effectColors[6] = R.color.el_live_audioeffect_color_6;
        effectColors[7] = R.color.el_live_audioeffect_color_7;
        effectColors[8] = R.color.el_live_audioeffect_color_8;
        this.effectList.clear();
        // A preset's index in effectList is the effect style id sent to the studio and read back
        // by selectEffect, so colors and names must stay in style-id order.
        for (int i = 0; i < effectColors.length; ++i) {
            ELAudioEffectInfo info = new ELAudioEffectInfo();
            info.setBgColor(effectColors[i]);
            info.setName(LivePublishStudio.AudioEffectStyles.audioEffectNames[i]);
            this.effectList.add(info);
        }

        initViews();
        setupWindow();

        // Seek-bar callbacks carry raw progress, which is divided by 100 before reaching the
        // studio; a progress of 50 becomes a volume of 0.5f.
        this.listener = new AudioEffectListener() {
            @Override
            public void onAccompanyVolumeChanged(int newAccompanyVolume) {
                AnalyticsHelper.onEvent(context, "伴奏");
                publishStudio.setAccompanyVolume(newAccompanyVolume / 100f);
            }

            @Override
            public void onEarMonitorChanged(boolean open) {
                publishStudio.initSideTone(open);
            }

            @Override
            public void onEarVolumeChanged(int newAudioVolume) {
                Log.i("clm_gg", "newAudioVolume = " + newAudioVolume);
                AnalyticsHelper.onEvent(context, "耳返");
                publishStudio.setEarphoneVolume(newAudioVolume / 100f);
            }

            @Override
            public void onOriginalChanged(boolean original) {
                Song song = publishStudio.getCurrentSong();
                if (song == null) {
                    return;
                }

                // Switching needs both the server and the local MP3; then the running
                // accompaniment task is stopped, mode 1 is chosen for the original track and mode
                // 0 otherwise, and the choice is stored on the song.
                if (song.isServerMp3Exist() && song.isLocalMp3FileExist()) {
                    publishStudio.stopAccompanyTask();
                    publishStudio.switchAccompanyMode(original ? 1 : 0);
                    song.isOriginalFlag = original;
                } else {
                    ToastUtils.showShortMessage("该歌曲不支持原唱");
                    song.isOriginalFlag = false;
                    // Lowers the flag so that unchecking the switch here neither re-enters this
                    // method nor starts another lockout, then raises it again.
                    ignoreOriginalChange = false;
                    originSwitch.setChecked(false);
                    ignoreOriginalChange = true;
                }
            }

            @Override
            public void onPitchChanged(int pitch) {
                AnalyticsHelper.onEvent(context, "调音");
                publishStudio.setPitchShift(pitch);
            }

            @Override
            public void onVoiceVolumeChanged(int newAudioVolume) {
                AnalyticsHelper.onEvent(context, "人声");
                publishStudio.setAudioVolume(newAudioVolume / 100f);
            }

            @Override
            public void onAudioEffectChanged(int effentId) {
                AnalyticsHelper.onEvent(context, "声音滤镜");
                publishStudio.setAudioEffectStyle(effentId);
            }
        };

        // Runs after listener exists, so a seeded value that fires the original-track switch
        // callback does reach the studio; the seek bars stay silent because they act only on
        // onStopTrackingTouch.
        fillUICompoentsByPublishStudio(publishStudio);
    }

    /**
     * Unselects every preset so that, after a selection, exactly one is marked.
     */
    private void clearEffectSelectedState() {
        for (int i = 0; i < effectList.size(); ++ i) {
            effectList.get(i).setSelected(false);
        }
    }

    /**
     * Returns the index of the first selected preset; with none selected it returns 0, the same as
     * when the first preset is chosen.
     */
    private int getCurrentEffectID() {
        for (int i = 0; i < effectList.size(); ++ i) {
            if (effectList.get(i).isSelected()) {
                return i;
            }
        }

        return 0;
    }

    private void setupWindow() {
        if (null == this.getWindow()) {
            return;
        }
        // Anchored at the bottom at full screen width with content height.
        WindowManager.LayoutParams wl = this.getWindow().getAttributes();
        wl.x = 0;
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;
        wl.width = ScreenUtils.getScreenWidth();
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.onWindowAttributesChanged(wl);
        this.setCanceledOnTouchOutside(true);
        // Only a cancel, from an outside touch or back press, goes through reportVolumeSettings; a
        // direct dismiss call skips the report.
        this.setOnCancelListener(dialog -> {
            reportVolumeSettings(dialog);
        });
    }

    private void initViews() {
        setContentView(R.layout.el_live_layout_actionsheet_audioeffect);

        RelativeLayout monitorContainer = findViewById(R.id.live_actionsheet_monitor_container);
        this.earMonitorSwitch = findViewById(R.id.live_actionsheet_monitor_switch);
        this.earMonitorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SensorsDataInstrumented
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onEarMonitorChanged(isChecked);
                }

                // Written on every change, so the value restored below and in
                // fillUICompoentsByPublishStudio is the anchor's last choice.
                PrefsUtils.putBooleanDirect("ear_monitor", isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        this.earMonitorSwitch.setChecked(PrefsUtils.getBoolean("ear_monitor", false));

        originContainer = findViewById(R.id.live_actionsheet_origin_container);
        this.originSwitch = findViewById(R.id.live_actionsheet_origin_switch);
        this.originSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SensorsDataInstrumented
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // When the flag is false the change was made by code in this class, so neither
                // listener is told and the switch is not locked.
                if (ignoreOriginalChange) {
                    if (listener != null) {
                        listener.onOriginalChanged(isChecked);
                    }

                    if (originalListener != null) {
                        originalListener.onOriginalToggled(isChecked);
                    }

                    // Keep the switch disabled for one second to block rapid toggling
                    originSwitch.setEnabled(false);
                    // The timer is composed with bindContext on the switch's context and
                    // re-enables the switch once the second has passed.
                    Observable.timer(1000, TimeUnit.MILLISECONDS)
                            .compose(ApiTransformers.bindContext(originSwitch.getContext()))
                            .subscribe(aLong -> {
                                if (originSwitch != null) {
                                    originSwitch.setEnabled(true);
                                }
                            });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(button);
            }
        });

        effectRecyclerView = findViewById(R.id.live_actionsheet_audioeffect_rv);
        this.effectAdapter = new ELAudioEffectAdapter();
        effectRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        effectRecyclerView.setAdapter(this.effectAdapter);
        this.effectAdapter.setOnEffectSelectedListener(new ELAudioEffectAdapter.OnEffectSelectedListener() {
            @Override
            public void onEffectSelected(ELAudioEffectInfo effectInfo, int position) {
                // Marks the tapped preset, stores it back at its position and redraws the whole
                // list so the previous preset loses its highlight; the position is then sent as
                // the effect style id.
                clearEffectSelectedState();

                effectInfo.setSelected(true);
                effectList.set(position, effectInfo);
                effectAdapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onAudioEffectChanged(position);
                }
            }
        });
        LinearLayout root = findViewById(R.id.live_actionsheet_audioeffect_root);
        root.setMinimumWidth(ScreenUtils.getScreenWidth());

        accompanyContainer = findViewById(R.id.live_actionsheet_audioeffect_accompanyaudio_container);
        pitchContainer = findViewById(R.id.live_actionsheet_audioeffect_pitch_container);

        findViewById(R.id.live_actionsheet_audioeffect_tone_up).setOnClickListener(this);
        findViewById(R.id.live_actionsheet_audioeffect_tone_down).setOnClickListener(this);

        this.voiceSeekBar = findViewById(R.id.live_actionsheet_audioeffect_seekbar_audio);
        this.voiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @SensorsDataInstrumented
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Volume is sent only when a drag ends, not on every step, so programmatic
                // setProgress calls never reach the studio.
                if (listener != null) {
                    listener.onVoiceVolumeChanged(seekBar.getProgress());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        this.hardAudioContainer = findViewById(R.id.live_actionsheet_audioeffect_hard_audio_container);
        // Hidden when Build.BRAND matches the checked brand name, ignoring case.
        this.hardAudioContainer.setVisibility(Build.BRAND.equalsIgnoreCase("OPPO") ? View.GONE : View.VISIBLE);
        this.hardAudioSeekBar = findViewById(R.id.live_actionsheet_audioeffect_seekbar_hard_audio);
        // Restores the ear volume from preferences as progress, default 0.5f, so 0.5f becomes 50.
        this.hardAudioSeekBar.setProgress((int)(PrefsUtils.getFloat("live_pubish_video_ear_volume", 0.5f) * 100f));
        this.hardAudioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @SensorsDataInstrumented
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onEarVolumeChanged(seekBar.getProgress());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        this.accompanySeekBar = findViewById(R.id.live_actionsheet_audioeffect_seekbar_accompany);
        this.accompanySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @SensorsDataInstrumented
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onAccompanyVolumeChanged(seekBar.getProgress());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        this.toneSeekBar = findViewById(R.id.live_actionsheet_audioeffect_tone_seekbar);
        this.toneSeekBar.setOnSeekBarChangeListener(new ELSingleLineSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onLevelChanged(int pos) {
                if (listener != null) {
                    // Shifts the level by 3, so level 3 means no pitch change, level 5 means +2
                    // and level 1 means -2.
                    listener.onPitchChanged(pos - 3);
                }
            }
        });
    }

    /**
     * Dismisses first, then reports six values read from the widgets: voice and accompaniment
     * progress, tone level, selected preset index, and both switch states.
     */
    private void reportVolumeSettings(final DialogInterface dialog) {
        dismiss();

        ELActionNodeReport.reportClick("直播房间页", "调音台", MapUtils.newHashMap(MapUtils.Pair2.of("type", "人声bar"), MapUtils.Pair2.of("value", this.voiceSeekBar.getProgress())));
        ELActionNodeReport.reportClick("直播房间页", "调音台", MapUtils.newHashMap(MapUtils.Pair2.of("type", "伴奏bar"), MapUtils.Pair2.of("value", this.accompanySeekBar.getProgress())));
        ELActionNodeReport.reportClick("直播房间页", "调音台", MapUtils.newHashMap(MapUtils.Pair2.of("type", "变调"), MapUtils.Pair2.of("value", this.toneSeekBar.getLevel())));
        ELActionNodeReport.reportClick("直播房间页", "调音台", MapUtils.newHashMap(MapUtils.Pair2.of("type", "混响"), MapUtils.Pair2.of("value", getCurrentEffectID())));
        ELActionNodeReport.reportClick("直播房间页", "调音台", MapUtils.newHashMap(MapUtils.Pair2.of("type", "原唱"), MapUtils.Pair2.of("value", this.originSwitch.isChecked())));
        ELActionNodeReport.reportClick("直播房间页", "调音台", MapUtils.newHashMap(MapUtils.Pair2.of("type", "耳返"), MapUtils.Pair2.of("value", this.earMonitorSwitch.isChecked())));
    }

    private void selectEffect(int selectedId) {
        // Ids that are negative or at least the list size fall back to preset 0, so with nine
        // presets an id of 12 selects the first. Other selections are not cleared, so this relies
        // on the presets starting unselected.
        if (selectedId >= effectList.size() || selectedId < 0) {
            selectedId = 0;
        }
        effectList.get(selectedId).setSelected(true);
        this.effectAdapter.notifyItemChanged(selectedId);
    }

    private void fillUICompoentsByPublishStudio(PublishStudio publishStudio) {
        selectEffect(publishStudio.getAudioEffectStyleId());
        this.voiceSeekBar.setProgress((int) (100 * publishStudio.getAudioVolume()));
        this.accompanySeekBar.setProgress((int)(100 * publishStudio.getAccompanyVolume()));
        this.toneSeekBar.setLevel(publishStudio.getPitchShift());
        // A missing song leaves the original-track switch off.
        this.originSwitch.setChecked(publishStudio.getCurrentSong() == null ? false : publishStudio.getCurrentSong().isOriginalFlag);
        this.earMonitorSwitch.setChecked(PrefsUtils.getBoolean("ear_monitor", false));
    }

    public void setOriginalChecked(boolean checked) {
        // Suppresses forwarding so that syncing the switch from outside neither calls the studio
        // nor originalListener; forwarding stays off until showWithState runs again.
        this.ignoreOriginalChange = false;
        this.originSwitch.setChecked(checked);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.live_actionsheet_audioeffect_tone_up) {
            // Each button moves the tone bar by one level in its direction.
            this.toneSeekBar.stepLevel(true);
        } else if (id == R.id.live_actionsheet_audioeffect_tone_down) {
            this.toneSeekBar.stepLevel(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOriginalListener(OriginalToggleListener originalListener) {
        this.originalListener = originalListener;
    }

    public void showWithState(AudioEffectState state) {
        ELActionNodeReport.reportShow("直播房间页", "调音台");

        // One flag controls the accompaniment, pitch and original-track rows together.
        this.accompanyContainer.setVisibility(state.showAccompanyPitch ? View.VISIBLE : View.GONE);
        this.pitchContainer.setVisibility(state.showAccompanyPitch ? View.VISIBLE : View.GONE);
        this.originContainer.setVisibility(state.showAccompanyPitch ? View.VISIBLE : View.GONE);

        // The presets are handed to the adapter on every show, carrying any selection already made
        // by selectEffect or by a tap.
        this.effectAdapter.setEffects(this.effectList);

        this.show();
        // Raised after show, so toggles of the original-track switch are forwarded again from here
        // on.
        this.ignoreOriginalChange = true;
    }

    /**
     * Display options passed to showWithState, where showAccompanyPitch sets row visibility.
     */
    public static class AudioEffectState {
        public int effectIndex;
        public float accompanyVolume;
        public float hardVolume;
        public int toneLevel;
        public boolean showAccompanyPitch;
    }

    /**
     * Receives raw widget values: volumes as seek-bar progress, pitch as an offset from level 3,
     * and the effect as a preset index.
     */
    public interface AudioEffectListener {
        void onAccompanyVolumeChanged(int newAccompanyVolume);
        void onEarMonitorChanged(boolean open);
        void onEarVolumeChanged(int newAudioVolume);
        void onOriginalChanged(boolean original);
        void onPitchChanged(int pitch);
        void onVoiceVolumeChanged(int newAudioVolume);
        void onAudioEffectChanged(int effentId);
    }

    /**
     * Called after the internal handler when the anchor toggles the original-track switch, with
     * the switch's new state.
     */
    public interface OriginalToggleListener {
        void onOriginalToggled(boolean original);
    }
}
