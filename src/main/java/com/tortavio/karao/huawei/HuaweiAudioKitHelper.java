package com.tortavio.karao.huawei;

import com.tortavio.karao.IKaraokeHelper;

/**
 * Huawei's Audio Kit karaoke service. The kit is not on this phone: it answers as a phone without
 * the service (not supported) and the calls change nothing.
 */
public class HuaweiAudioKitHelper implements IKaraokeHelper {
    private static final HuaweiAudioKitHelper INSTANCE = new HuaweiAudioKitHelper();
    private boolean initialized;

    public static HuaweiAudioKitHelper getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

    public void destroy() {
        initialized = false;
    }

    public boolean isKaraokeSupported() {
        return false;
    }

    @Override
    public void openSideTone(boolean open, int reverbMode, int echo) {
    }

    @Override
    public void closeSideTone() {
    }

    @Override
    public void setMicVolume(int percent) {
    }
}
