package com.tortavio.easylive.songstudio.audioeffect;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds the reverb and compressor values of each style and builds the effect for a style.
 */
public class AudioEffectParamController {
    private static final AudioEffectParamController INSTANCE = new AudioEffectParamController();

    private final Map<AudioEffectStyleEnum, float[]> params = new EnumMap<>(AudioEffectStyleEnum.class);

    private AudioEffectParamController() {
        // room size, wet level, compressor gain
        params.put(AudioEffectStyleEnum.ORIGINAL, new float[]{0f, 0f, 0f});
        params.put(AudioEffectStyleEnum.POPULAR, new float[]{0.45f, 0.25f, 3f});
        params.put(AudioEffectStyleEnum.ROCK, new float[]{0.35f, 0.2f, 6f});
        params.put(AudioEffectStyleEnum.RNB, new float[]{0.55f, 0.3f, 3f});
        params.put(AudioEffectStyleEnum.DANCE, new float[]{0.4f, 0.3f, 5f});
        params.put(AudioEffectStyleEnum.NEW_CENT, new float[]{0.8f, 0.45f, 2f});
        params.put(AudioEffectStyleEnum.AUTO_TUNE, new float[]{0.3f, 0.2f, 3f});
        params.put(AudioEffectStyleEnum.GRAMOPHONE, new float[]{0.2f, 0.15f, 4f});
        params.put(AudioEffectStyleEnum.DOUBLEYOU, new float[]{0.9f, 0.6f, 2f});
    }

    public static AudioEffectParamController getInstance() {
        return INSTANCE;
    }

    /**
     * The values are built in; the resources of the context add none.
     */
    public void loadParamFromResource(Context context) {
    }

    public AudioEffect extractParam(AudioEffectStyleEnum style, AudioEffectEQEnum eq) {
        AudioEffectStyleEnum key = style == null ? AudioEffectStyleEnum.ORIGINAL : style;
        float[] p = params.get(key);
        return new AudioEffect(key, eq == null ? AudioEffectEQEnum.STANDARD : eq, p[0], p[1], p[2]);
    }
}
