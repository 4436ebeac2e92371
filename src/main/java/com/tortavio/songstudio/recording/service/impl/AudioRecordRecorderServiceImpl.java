package com.tortavio.songstudio.recording.service.impl;

import com.tortavio.easylive.songstudio.audioeffect.AudioEffect;
import com.tortavio.easylive.songstudio.recorder.AudioDataCallback;
import com.tortavio.easylive.songstudio.recording.exception.StartRecordingException;
import com.tortavio.easylive.songstudio.recording.service.PlayerService;
import com.tortavio.easylive.songstudio.recording.video.AudioStopCallback;
import com.tortavio.easylive.songstudio.singscore.score.ScoreInfo;
import com.tortavio.songstudio.recording.service.RecorderService;

/**
 * Records the microphone. The microphone is a device this machine lacks: a plain stand-in that
 * keeps the settings, records silence and scores nothing.
 */
public class AudioRecordRecorderServiceImpl implements RecorderService {
    private static final AudioRecordRecorderServiceImpl INSTANCE = new AudioRecordRecorderServiceImpl();
    private static final int SAMPLE_RATE = 44100;

    private AudioEffect audioEffect;
    private PlayerService playerService;
    private AudioDataCallback uploadCallback;
    private final ScoreInfo scoreInfo = new ScoreInfo();
    private boolean recording;
    private boolean headset;
    private float earphoneVolume;
    private String screenRecordPath;

    public static AudioRecordRecorderServiceImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean initAudioRecorderProcessor(AudioEffect audioEffect) {
        this.audioEffect = audioEffect;
        return true;
    }

    @Override
    public void setAudioEffect(AudioEffect audioEffect) {
        this.audioEffect = audioEffect;
    }

    public AudioEffect getAudioEffect() {
        return audioEffect;
    }

    @Override
    public int getSampleRate() {
        return SAMPLE_RATE;
    }

    @Override
    public int getAudioBufferSize() {
        return SAMPLE_RATE / 10 * 2;
    }

    @Override
    public double getPublishAudioVolume() {
        return 0;
    }

    @Override
    public void initMetaData() {
    }

    @Override
    public void start() throws StartRecordingException {
        recording = true;
    }

    @Override
    public void stop(AudioStopCallback audioStopCallback) {
        recording = false;
        if (audioStopCallback != null) {
            audioStopCallback.onStop();
        }
    }

    @Override
    public void destoryAudioRecorderProcessor(AudioStopCallback audioStopCallback) {
        audioEffect = null;
        if (audioStopCallback != null) {
            audioStopCallback.onStop();
        }
    }

    @Override
    public void setEarphoneVolume(float earphoneVolume) {
        this.earphoneVolume = earphoneVolume;
    }

    @Override
    public void setPlayerService(PlayerService playerService) {
        this.playerService = playerService;
    }

    @Override
    public void initSingScoreEngine(int songLength, String lyricFilePath, String accompanyNotePath) {
        scoreInfo.scoreType = 0;
    }

    @Override
    public ScoreInfo getScoreInfo() {
        return scoreInfo;
    }

    @Override
    public int getAudioRecordSessionId() {
        return 0;
    }

    @Override
    public void headset(boolean isHeadset) {
        this.headset = isHeadset;
    }

    @Override
    public void scoreSeek(int mSeekTime) {
    }

    @Override
    public void scoreUpdateAccNodeDiff(int diffTime) {
    }

    @Override
    public void startScreenRecord(String path) {
        screenRecordPath = path;
    }

    @Override
    public void stopScreenRecord() {
        screenRecordPath = null;
    }

    @Override
    public int startAgoraAudioUpload(AudioDataCallback audioDataCallback) {
        this.uploadCallback = audioDataCallback;
        return 0;
    }

    @Override
    public void stopAgoraAudioUpload() {
        uploadCallback = null;
    }

    public boolean isRecording() {
        return recording;
    }
}
