package com.tortavio.songstudio.recording.service;

import com.tortavio.easylive.songstudio.audioeffect.AudioEffect;
import com.tortavio.easylive.songstudio.recorder.AudioDataCallback;
import com.tortavio.easylive.songstudio.recording.exception.StartRecordingException;
import com.tortavio.easylive.songstudio.recording.service.PlayerService;
import com.tortavio.easylive.songstudio.recording.video.AudioStopCallback;
import com.tortavio.easylive.songstudio.singscore.score.ScoreInfo;
import com.tortavio.songstudio.recording.exception.AudioConfigurationException;

/**
 * The factory hands out a single shared instance of this service, so state set through it is seen
 * by every holder.
 */
public interface RecorderService {

    /**
     * 初始化音频录制器的处理器，也就是AudioRecord的处理
     *
     * @param aargetAudioEffect 音频效果
     * @return 是否初始化成功
     */
    boolean initAudioRecorderProcessor(AudioEffect aargetAudioEffect);

    /**
     * 设置音频效果类型
     *
     * @param targetAudioEffect 音频效果
     */
    void setAudioEffect(AudioEffect targetAudioEffect);

    /**
     * Reports the rate the recorder was configured with.
     */
    int getSampleRate();

    /**
     * Buffer size from that same configuration.
     */
    int getAudioBufferSize();

    /**
     * 获取当前的发布音量
     *
     * @return 发布音量
     */
    double getPublishAudioVolume();

    /**
     * 事先初始化配置
     *
     * @throws AudioConfigurationException 找不到合适的音频配置
     */
    void initMetaData() throws AudioConfigurationException;

    /**
     * 开始录制数据
     *
     * @throws StartRecordingException 启动录制失败
     */
    void start() throws StartRecordingException;

    /**
     * 结束录制数据
     */
    void stop(AudioStopCallback audioStopCallback);

    /**
     * 销毁录制处理器
     */
    void destoryAudioRecorderProcessor(AudioStopCallback audioStopCallback);

    /**
     * 设置耳机音量
     */
    void setEarphoneVolume(float earphoneVolume);

    /**
     * 设置唱歌播放器
     *
     * @param playerService 播放器服务
     */
    void setPlayerService(PlayerService playerService);


    /**
     * 设置歌曲数据
     *
     * @param songLength        歌曲长度
     * @param lyricFilePath     歌词文件
     * @param accompanyNotePath 伴奏音符文件
     */
    void initSingScoreEngine(int songLength, String lyricFilePath, String accompanyNotePath);

    /**
     * 获取打分的的结果
     *
     * @return 解析结果
     */
    ScoreInfo getScoreInfo();

    /**
     * 获取Session ID号
     *
     * @return session id
     */
    int getAudioRecordSessionId();

    /**
     * 设置耳机状态切换
     *
     * @param isHeadset 是否有耳机
     */
    void headset(boolean isHeadset);

    /**
     * 设置时间轴的偏移量
     *
     * @param mSeekTime mSeekTime
     */
    void scoreSeek(final int mSeekTime);

    /**
     * 更新伴奏节点的时间差
     *
     * @param diffTime 差异时间
     */
    void scoreUpdateAccNodeDiff(int diffTime);

    /**
     * Records the screen into the file at path until stopScreenRecord is called.
     */
    void startScreenRecord(String path);

    /**
     * Stops the recording begun by startScreenRecord.
     */
    void stopScreenRecord();

    /**
     * The int result is returned to the caller; call stopAgoraAudioUpload to end the upload.
     */
    int startAgoraAudioUpload(AudioDataCallback audioDataCallback);

    /**
     * Ends the upload started by startAgoraAudioUpload.
     */
    void stopAgoraAudioUpload();

}
