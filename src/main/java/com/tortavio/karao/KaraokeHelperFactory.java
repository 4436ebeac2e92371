package com.tortavio.karao;

import android.content.Context;

import com.tortavio.karao.huawei.HuaweiAudioKitHelper;
import com.vivo.mediatune.KaraokeMediaHelper;

import app.audio.ktv.SamsungKtvHelper;

public final class KaraokeHelperFactory {

    public enum ExternalModel {
        NONE, HUAWEI, OPPO, VIVO, SAMSUNG
    }

    private KaraokeHelperFactory() {
    }

    public static ExternalModel getModel(Context context) {
        if (HuaweiAudioKitHelper.getInstance().isKaraokeSupported()) {
            return ExternalModel.HUAWEI;
        }
        if (OppoKaraokeMediaHelper.getInstance(context).isKaraokeSupported()) {
            return ExternalModel.OPPO;
        }
        if (new KaraokeMediaHelper(context).isDeviceSupportKaraoke()) {
            return ExternalModel.VIVO;
        }
        if (new SamsungKtvHelper(context).isKtvSupported()) {
            return ExternalModel.SAMSUNG;
        }
        return ExternalModel.NONE;
    }

    /**
     * The helper of the phone's vendor KTV service, or null when the phone has none.
     */
    public static IKaraokeHelper create(Context context) {
        switch (getModel(context)) {
            case HUAWEI:
                return HuaweiAudioKitHelper.getInstance();
            case OPPO:
                return OppoKaraokeMediaHelper.getInstance(context);
            case VIVO:
                return new VivoKaraokeHelper(new KaraokeMediaHelper(context));
            case SAMSUNG:
                return new SamsungKaraokeHelper(new SamsungKtvHelper(context));
            default:
                return null;
        }
    }

    static final class VivoKaraokeHelper implements IKaraokeHelper {
        private final KaraokeMediaHelper helper;

        VivoKaraokeHelper(KaraokeMediaHelper helper) {
            this.helper = helper;
        }

        @Override
        public void openSideTone(boolean open, int reverbMode, int echo) {
            helper.openKTVDevice();
            helper.setPlayFeedbackParam(open ? 1 : 0);
            helper.setPreModeParam(reverbMode);
            helper.setEchoVolParam(echo);
        }

        @Override
        public void closeSideTone() {
            helper.setPlayFeedbackParam(0);
            helper.closeKTVDevice();
        }

        @Override
        public void setMicVolume(int percent) {
            helper.setMicVolParam(PercentMath.scaleByPercent(this, percent, 15));
        }
    }

    static final class SamsungKaraokeHelper implements IKaraokeHelper {
        private final SamsungKtvHelper helper;

        SamsungKaraokeHelper(SamsungKtvHelper helper) {
            this.helper = helper;
        }

        @Override
        public void openSideTone(boolean open, int reverbMode, int echo) {
            helper.enableKtvMode();
            helper.setKtvPresetEffect(reverbMode);
        }

        @Override
        public void closeSideTone() {
            helper.disableKtvMode();
        }

        @Override
        public void setMicVolume(int percent) {
            helper.setKtvMicVolume(PercentMath.scaleByPercent(this, percent, 15));
        }
    }
}
