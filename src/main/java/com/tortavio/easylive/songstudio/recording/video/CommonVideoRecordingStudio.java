/*
 * Runs one recording session over a recorder service and an accompaniment player, and reports
 * state through the inherited callback. The constructor picks the recorder by implementation type
 * and falls back to the platform recorder when the factory returns null. initRecordingResource
 * must run before startVideoRecording: it sets up the recorder's effect processor, then creates
 * the player and hands it to the recorder. Audio settings, scoring and upload calls pass through
 * to the recorder, while accompaniment calls go to the player. State callbacks after start and
 * stop are posted on the main looper.
 */
package com.tortavio.easylive.songstudio.recording.video;

import android.os.Handler;
import android.os.Looper;

import com.tortavio.easylive.songstudio.PublishConfig;
import com.tortavio.easylive.songstudio.audioeffect.AudioEffect;
import com.tortavio.easylive.songstudio.recorder.AudioDataCallback;
import com.tortavio.easylive.songstudio.recording.RecordingImplType;
import com.tortavio.easylive.songstudio.recording.camera.preview.TortavioRecordingPreviewScheduler;
import com.tortavio.easylive.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.easylive.songstudio.recording.exception.StartRecordingException;
import com.tortavio.easylive.songstudio.recording.service.PlayerService;
import com.tortavio.easylive.songstudio.singscore.score.ScoreInfo;
import com.tortavio.songstudio.recording.service.RecorderService;
import com.tortavio.songstudio.recording.service.factory.PlayerServiceFactory;
import com.tortavio.songstudio.recording.service.factory.RecorderServiceFactory;

/**
 * Joins the recorder, the accompaniment player and the stream push. The encoder and the RTMP push
 * are devices this machine lacks: the push is a plain stand-in that reports the server connected
 * and the first frame sent for a non-empty address.
 */
public class CommonVideoRecordingStudio extends VideoRecordingStudio {
    /**
     * Kept as passed in, even when the recorder fell back to the platform type.
     */
    private final RecordingImplType implType;
    /**
     * Receives accompaniment positions as messages with what 1 and the time in ms in arg1. It may
     * be null, in which case no positions are sent.
     */
    private final Handler levelHandler;
    private final PlayerService.OnCompletionListener completionListener;
    /**
     * Main-looper handler for the posted state callbacks and for the position poll.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecorderService recorderService;
    private PlayerService playerService;
    private AudioEffect audioEffect;
    private AudioEffect accompanyEffect;
    /**
     * True from a successful start until stopVideoRecording or stopRecording. The posted connect
     * callbacks read it.
     */
    private boolean recording;
    private boolean headsetOn;
    private float earphoneVolume;
    /** While the accompaniment plays, hands its position (ms) to the level handler every 100 ms. */
    private final Runnable position = new Runnable() {
        @Override
        public void run() {
            // The poll reschedules itself only while the player reports playing, so it ends on its
            // own after a pause, stop or completion. Starting or resuming posts it again.
            if (levelHandler != null && playerService != null && playerService.isPlaying()) {
                // arg1 carries the played time in ms, and arg2 is always 0.
                levelHandler.obtainMessage(1, playerService.getPlayedTimeMills(), 0).sendToTarget();
                mainHandler.postDelayed(this, 100);
            }
        }
    };

    public CommonVideoRecordingStudio(RecordingImplType implType, Handler levelHandler,
                                      PlayerService.OnCompletionListener completionListener,
                                      RecordingStudioStateCallback stateCallback) {
        super(stateCallback);
        this.implType = implType;
        this.levelHandler = levelHandler;
        this.completionListener = completionListener;
        // Asks the factory for the requested type; the check below replaces a null result with the
        // platform recorder.
        recorderService = RecorderServiceFactory.getInstance().getRecorderService(implType);
        if (recorderService == null) {
            // the native OpenSL recorder is not built here; the platform one takes its place
            recorderService = RecorderServiceFactory.getInstance().getRecorderService(RecordingImplType.ANDROID_PLATFORM);
        }
    }

    public int getRecordSampleRate() {
        return recorderService.getSampleRate();
    }

    public void initRecordingResource(TortavioRecordingPreviewScheduler scheduler, AudioEffect effect)
            throws RecordingStudioException {
        // Stored before setup, so getAudioEffect returns it even if setup then throws.
        this.audioEffect = effect;
        recorderService.initMetaData();
        // A false result throws before any player is created, so the recorder is left without a
        // player.
        if (!recorderService.initAudioRecorderProcessor(effect)) {
            throw new StartRecordingException();
        }
        // Always the platform player, whatever implType is, built with the completion listener and
        // the main handler.
        playerService = PlayerServiceFactory.getInstance().getPlayerService(completionListener,
                RecordingImplType.ANDROID_PLATFORM, mainHandler);
        // The recorder and this class now share the same player instance.
        recorderService.setPlayerService(playerService);
    }

    public void startVideoRecording(final PublishConfig config) {
        try {
            // A start failure is reported to the callback and returns early, leaving recording
            // false.
            recorderService.start();
        } catch (StartRecordingException e) {
            if (stateCallback != null) {
                stateCallback.onStartRecordingException(e);
            }
            return;
        }
        // Set before the post so the posted check sees it. A stop before the runnable runs
        // suppresses both connect callbacks.
        recording = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stateCallback == null || !recording) {
                    return;
                }
                // A null config or an empty output path counts as a failed connection. For
                // example, outputPath "" gives onConnectRTMPServerFailed and no first-frame
                // callback.
                if (config == null || config.outputPath == null || config.outputPath.isEmpty()) {
                    stateCallback.onConnectRTMPServerFailed();
                    return;
                }
                // With a non-empty path, both success callbacks fire, in this order.
                stateCallback.onConnectRTMPServerSuccessed();
                stateCallback.sendFirstFrameSuccessCallback();
            }
        });
    }

    public boolean isRecording() {
        return recording;
    }

    public void stopVideoRecording() {
        // Only clears the flag; unlike stopRecording, it leaves the recorder and the player
        // running.
        recording = false;
    }

    public void stopRecording() {
        final boolean wasRecording = recording;
        recording = false;
        if (stateCallback != null) {
            // beginStop runs synchronously on the caller's thread before anything is torn down,
            // while stoppedSuccess comes later and is posted.
            stateCallback.beginStop();
        }
        // The teardown order is the accompaniment first, then the recorder, then its processor,
        // with a null callback given to each recorder call.
        stopAccompany();
        recorderService.stop(null);
        recorderService.destoryAudioRecorderProcessor(null);
        // Posted, so stoppedSuccess reaches the callback on the main thread after this method has
        // returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stateCallback != null) {
                    stateCallback.stoppedSuccess();
                }
            }
        });
    }

    public void setAudioEffect(AudioEffect effect) {
        this.audioEffect = effect;
        // Stored locally and applied to the recorder at once.
        recorderService.setAudioEffect(effect);
    }

    public AudioEffect getAudioEffect() {
        return audioEffect;
    }

    public void setAccompanyEffect(AudioEffect effect) {
        // Only stored; this class does not pass it to the player or the recorder.
        this.accompanyEffect = effect;
    }

    public AudioEffect getAccompanyEffect() {
        return accompanyEffect;
    }

    public double getPublishAudioVolume() {
        return recorderService.getPublishAudioVolume();
    }

    public void headset(boolean on) {
        headsetOn = on;
        // The local flag mirrors what was sent to the recorder, and isHeadsetOn reads that copy.
        recorderService.headset(on);
    }

    public boolean isHeadsetOn() {
        return headsetOn;
    }

    public void setEarphoneVolume(float volume) {
        earphoneVolume = volume;
        recorderService.setEarphoneVolume(volume);
    }

    public float getEarphoneVolume() {
        return earphoneVolume;
    }

    public void initSingScoreEngine(int songLength, String lyricFilePath, String accompanyNotePath) {
        recorderService.initSingScoreEngine(songLength, lyricFilePath, accompanyNotePath);
    }

    public ScoreInfo getScoreInfo() {
        return recorderService.getScoreInfo();
    }

    public void scoreSeek(int seekTime) {
        recorderService.scoreSeek(seekTime);
    }

    public void scoreUpdateAccNodeDiff(int diffTime) {
        recorderService.scoreUpdateAccNodeDiff(diffTime);
    }

    /**
     * Creates the platform player on first use for accompaniment calls made before
     * initRecordingResource. A player created this way is not handed to the recorder.
     */
    private PlayerService player() {
        if (playerService == null) {
            playerService = PlayerServiceFactory.getInstance().getPlayerService(completionListener,
                    RecordingImplType.ANDROID_PLATFORM, mainHandler);
        }
        return playerService;
    }

    public void startAccompany(String path, int startPositionMs) {
        // The boolean from start is ignored. The poll is posted anyway and ends at once if the
        // player is not playing.
        player().start(path, startPositionMs);
        // Removing before posting leaves a single poll chain even when start or resume is called
        // repeatedly.
        mainHandler.removeCallbacks(position);
        mainHandler.post(position);
    }

    public void pauseAccompany() {
        player().pause();
    }

    public void resumeAccompany() {
        player().resume();
        mainHandler.removeCallbacks(position);
        mainHandler.post(position);
    }

    /**
     * @return the position the accompaniment had reached, in ms
     */
    public int stopAccompany() {
        // Does not create a player; if none exists yet, it returns 0.
        return playerService == null ? 0 : playerService.stop();
    }

    public void seekPosition(int positionMs) {
        player().seekTo(positionMs);
    }

    public int getPlayedAccompanyTimeMills() {
        // Returns 0 without creating a player when none exists.
        return playerService == null ? 0 : playerService.getPlayedTimeMills();
    }

    public void setAccompanyVolume(float accompanyVolume, float playVolume) {
        player().setVolume(accompanyVolume, playVolume);
    }

    public int startAgoraAudioUpload(AudioDataCallback callback) {
        // Returns whatever code the recorder gives.
        return recorderService.startAgoraAudioUpload(callback);
    }

    public void stopAgoraAudioUpload() {
        recorderService.stopAgoraAudioUpload();
    }

    public void startScreenRecord(String path) {
        recorderService.startScreenRecord(path);
    }

    public void stopScreenRecord() {
        recorderService.stopScreenRecord();
    }
}
