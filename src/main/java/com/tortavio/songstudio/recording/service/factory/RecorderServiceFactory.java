/*
 * Singleton that maps a RecordingImplType to a RecorderService; only ANDROID_PLATFORM yields a
 * service, the shared AudioRecordRecorderServiceImpl instance.
 */
package com.tortavio.songstudio.recording.service.factory;

import com.tortavio.easylive.songstudio.recording.RecordingImplType;
import com.tortavio.songstudio.recording.service.RecorderService;
import com.tortavio.songstudio.recording.service.impl.AudioRecordRecorderServiceImpl;

/**
 * 创建录制服务的工厂类
 */
public class RecorderServiceFactory {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static RecorderServiceFactory instance = new RecorderServiceFactory();

    private RecorderServiceFactory() {

    }

    public static RecorderServiceFactory getInstance() {
        return instance;
    }

    /**
     * 获取相应的录制器
     *
     * @param implType 平台服务
     * @return 录制器
     */
    public RecorderService getRecorderService(RecordingImplType implType) {

        RecorderService service = null;
        // Any other type falls to default and returns null, so callers must check the result.
        switch (implType) {
            case ANDROID_PLATFORM:
                service = AudioRecordRecorderServiceImpl.getInstance();
                break;
            default:
                service = null;
                break;
        }

        return service;
    }

}
