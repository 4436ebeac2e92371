package com.tortavio.songstudio.recorder;

import com.tortavio.easylive.songstudio.audioeffect.AudioEffect;
import com.tortavio.easylive.songstudio.recorder.AudioDataCallback;
import com.tortavio.easylive.songstudio.recording.video.AudioStopCallback;

/**
 * 录音处理接口
 */
public interface RecordProcessor {

	/**
	 * 获取当前的录音的音量
	 *
	 * @return 音量
	 */
	double getPublishAudioVolume();

	/**
	 * 初始化音频
	 *
	 * @param sampleRate 音频采样率
	 * @param channels   音频声道数
	 * @param audioEffect
	 *            音频特效
	 */
	void initAudioBufferSize(int sampleRate, int channels,
                             AudioEffect audioEffect);

	/**
	 * 设置要用的音频特效
	 *
	 * @param audioEffect
	 *            音频特效
	 */
	void setAudioEffect(AudioEffect audioEffect);

	/**
	 * 存放数据至音频队列
	 *
	 * @param audioBuffer
	 *            数据Buffer缓存
	 * @param offset
	 *            数据偏移量
	 * @param count
	 *            数据大小
	 * @param timestampNano
	 *            时间戳
	 */
	void pushAudioBufferToQueue(short[] audioBuffer, int offset, int count,
                                int timestampNano);

	/**
	 * 强制刷新剩余的音频队列
	 */
	void flushAudioBufferToQueue();


	/**
	 * Starts screen recording to the given path; end it with stopScreenRecord.
	 */
	void startScreenRecord(String path);

	void stopScreenRecord();

    /**
     * Pair every successful start with stopAgoraAudioUpload.
     */
    int startAgoraAudioUpload(AudioDataCallback audioDataCallback);

    void stopAgoraAudioUpload();

	/**
	 * Releases the processor set up by initAudioBufferSize; the stop callback is handed over with
	 * the request.
	 */
	void destroy(AudioStopCallback audioStopCallback);

}
