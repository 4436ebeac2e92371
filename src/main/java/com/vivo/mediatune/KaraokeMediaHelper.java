/*
 * Reads and writes integer audio settings by exchanging "key=value" strings with
 * AudioManager.getParameters and setParameters, using one fixed key per setting. Every query first
 * checks that Build.MODEL contains a fixed substring, and otherwise reports 0 or false without
 * calling the audio service. The mode key acts as a gate: openKTVDevice and closeKTVDevice write
 * it as 1 or 0, isKTVMode reads it back, and each setter sends its value only while that read
 * returns 1. Setter writes are serialized on one lock object, while reads run unlocked.
 */
package com.vivo.mediatune;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import java.util.StringTokenizer;

public class KaraokeMediaHelper {
    /**
     * Parameter keys known to the audio layer; each getter passes one of these to getKTVParam, and
     * each setter builds its "key=value" string from the same literal text.
     */
    private static final String KEY_EXT_SPKR = "vivo_ktv_ext_speaker";
    private static final String KEY_FB_DLY = "vivo_ktv_fb_dly";
    private static final String KEY_FB_GAIN = "vivo_ktv_fb_gain";
    private static final String KEY_KEY_CTRL = "vivo_ktv_key_control";
    private static final String KEY_KTV_MODE = "vivo_ktv_mode";
    private static final String KEY_KTV_NS_MODE = "vivo_ktv_ns_mode";
    private static final String KEY_KTV_WFD_MODE = "vivo_ktv_wfd_mode";
    private static final String KEY_MEQ_BAND_1 = "vivo_ktv_miceq_band1";
    private static final String KEY_MEQ_BAND_2 = "vivo_ktv_miceq_band2";
    private static final String KEY_MEQ_BAND_3 = "vivo_ktv_miceq_band3";
    private static final String KEY_MEQ_BAND_4 = "vivo_ktv_miceq_band4";
    private static final String KEY_MEQ_BAND_5 = "vivo_ktv_miceq_band5";
    private static final String KEY_MIC_SRC = "vivo_ktv_rec_source";
    private static final String KEY_MIC_TYPE = "vivo_ktv_mic_type";
    private static final String KEY_PLAY_SRC = "vivo_ktv_play_source";
    private static final String KEY_PRESET = "vivo_ktv_preset_effect";
    private static final String KEY_ROOM_TYPE = "vivo_ktv_room_type";
    private static final String KEY_VOCAL_CNCL = "vivo_ktv_vocal_cancel";
    private static final String KEY_VOCAL_DTC = "vivo_ktv_vocal_detect";
    private static final String KEY_VOL_ECHO = "vivo_ktv_volume_echo";
    private static final String KEY_VOL_MIC = "vivo_ktv_volume_mic";
    private static final String KEY_VOL_MUSIC = "vivo_ktv_volume_music";
    private static final String TAG = "KaraokeMediaHelper";
    /**
     * Fetched once in the constructor and shared by all getters and setters; only the setters
     * check it for null before use.
     */
    private AudioManager mAudioManager;
    private Context mContext;
    /**
     * Guards only the setParameters calls in the setters, so setters on different threads send
     * their strings one at a time; the getters and the mode check run outside it.
     */
    private final Object mParamLock = new Object();

    /**
     * The context must be non-null, because the constructor uses it at once to look up the audio
     * service.
     */
    public KaraokeMediaHelper(Context context) {
        this.mContext = context;
        this.mAudioManager = (AudioManager) this.mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Gate used by every setter. It queries the mode key through isKTVMode, so each set costs one
     * extra getParameters round trip, and on false it only logs, so the caller drops the value.
     */
    private boolean enforceKTVMode() {
        if (isKTVMode()) {
            return true;
        }
        Log.d(TAG, "KTV Mode switch is not open!");
        return false;
    }

    // The audio HAL replies with "key=value"; anything else yields 0.
    private int getKTVParam(String key) {
        // On a model without the substring the method returns 0 without calling the audio service,
        // so a caller cannot tell this case from a stored 0.
        if (!Build.MODEL.trim().contains("vivo")) {
            return 0;
        }
        String parameters = this.mAudioManager.getParameters(key);
        Log.v(TAG, "getKTVParam: " + parameters);
        // StringTokenizer drops empty tokens, so a reply of "" gives 0 tokens and "key=" gives 1,
        // and both fall into the malformed branch below.
        StringTokenizer stringTokenizer = new StringTokenizer(parameters, "=");
        // For example, "a=b=3" splits into three tokens and is rejected here rather than parsed.
        if (stringTokenizer.countTokens() != 2) {
            Log.e(TAG, "isKTVMode: malformated string " + parameters);
            return 0;
        } else if (key.equals(stringTokenizer.nextToken())) {
            // Trimming lets a reply such as "key= 7" parse as 7; a non-numeric value makes
            // parseInt throw NumberFormatException to the caller.
            return Integer.parseInt(stringTokenizer.nextToken().trim());
        } else {
            return 0;
        }
    }

    /**
     * Writes the mode as 0. While the audio layer then reports 0, isKTVMode returns false and
     * every setter ignores its input.
     */
    public void closeKTVDevice() {
        this.mAudioManager.setParameters("vivo_ktv_mode=0");
    }

    public int getCurrentMicState() {
        return getKTVParam(KEY_VOCAL_DTC);
    }

    public int getEchoVolParam() {
        return getKTVParam(KEY_VOL_ECHO);
    }

    public int getExtSpeakerParam() {
        return getKTVParam(KEY_EXT_SPKR);
    }

    public int getFbDlyParam() {
        return getKTVParam(KEY_FB_DLY);
    }

    public int getFbGainParam() {
        return getKTVParam(KEY_FB_GAIN);
    }

    public int getKTVNSModeParam() {
        return getKTVParam(KEY_KTV_NS_MODE);
    }

    /**
     * Reads the same key as getWFDModeParam, so both return the same reading.
     */
    public int getKTVWFDModeParam() {
        return getKTVParam(KEY_KTV_WFD_MODE);
    }

    public int getKeyCtrlParam() {
        return getKTVParam(KEY_KEY_CTRL);
    }

    public int getMicEQBind1Param() {
        return getKTVParam(KEY_MEQ_BAND_1);
    }

    public int getMicEQBind2Param() {
        return getKTVParam(KEY_MEQ_BAND_2);
    }

    public int getMicEQBind3Param() {
        return getKTVParam(KEY_MEQ_BAND_3);
    }

    public int getMicEQBind4Param() {
        return getKTVParam(KEY_MEQ_BAND_4);
    }

    public int getMicEQBind5Param() {
        return getKTVParam(KEY_MEQ_BAND_5);
    }

    public int getMicTypeParam() {
        return getKTVParam(KEY_MIC_TYPE);
    }

    public int getMicVolParam() {
        return getKTVParam(KEY_VOL_MIC);
    }

    public int getMusicVolParam() {
        return getKTVParam(KEY_VOL_MUSIC);
    }

    public int getPlayFeedbackParam() {
        return getKTVParam(KEY_PLAY_SRC);
    }

    public int getPreModeParam() {
        return getKTVParam(KEY_PRESET);
    }

    public int getRoomTypeParam() {
        return getKTVParam(KEY_ROOM_TYPE);
    }

    /**
     * Returns the raw value, whereas isVoCalRemove reduces the same key to a test for 2.
     */
    public int getVioceCancelParam() {
        return getKTVParam(KEY_VOCAL_CNCL);
    }

    public int getVoiceOutParam() {
        return getKTVParam(KEY_MIC_SRC);
    }

    public int getWFDModeParam() {
        return getKTVParam(KEY_KTV_WFD_MODE);
    }

    /**
     * Unlike isKTVMode, this accepts both 0 and 1: it reports true when the mode key answers with
     * either state, not only when the mode is on.
     */
    public boolean isDeviceSupportKaraoke() {
        if (Build.MODEL.trim().contains("vivo")) {
            StringTokenizer stringTokenizer = new StringTokenizer(this.mAudioManager.getParameters(KEY_KTV_MODE), "=");
            // The && short-circuits, so the value token is parsed only after the first token
            // matches the mode key.
            if (stringTokenizer.countTokens() == 2 && stringTokenizer.nextToken().equals(KEY_KTV_MODE)) {
                int mode = Integer.parseInt(stringTokenizer.nextToken());
                // Any other number, such as 2, leads to false, as does a reply in the wrong shape.
                if (mode == 1 || mode == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only for a reply of the mode key followed by 1. A malformed reply is logged and, like a
     * wrong key or any other value, gives false.
     */
    public boolean isKTVMode() {
        if (Build.MODEL.trim().contains("vivo")) {
            String parameters = this.mAudioManager.getParameters(KEY_KTV_MODE);
            Log.v(TAG, "isKTVMode: result = " + parameters);
            StringTokenizer stringTokenizer = new StringTokenizer(parameters, "=");
            if (stringTokenizer.countTokens() != 2) {
                Log.e(TAG, "isKTVMode: malformated string " + parameters);
            } else if (stringTokenizer.nextToken().equals(KEY_KTV_MODE) && Integer.parseInt(stringTokenizer.nextToken()) == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the vocal cancel key reports 2; any other value, including 1, gives false.
     */
    public boolean isVoCalRemove() {
        if (Build.MODEL.trim().contains("vivo")) {
            String parameters = this.mAudioManager.getParameters(KEY_VOCAL_CNCL);
            StringTokenizer stringTokenizer = new StringTokenizer(parameters, "=");
            if (stringTokenizer.countTokens() != 2) {
                Log.e(TAG, "isKTVMode: malformated string " + parameters);
            } else if (stringTokenizer.nextToken().equals(KEY_VOCAL_CNCL) && 2 == Integer.parseInt(stringTokenizer.nextToken())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the mode as 1. Setters pass values through only once isKTVMode then reads 1 back.
     */
    public void openKTVDevice() {
        this.mAudioManager.setParameters("vivo_ktv_mode=1");
    }

    /**
     * Shape shared by every setter below: check the mode, then send "key=value" under mParamLock.
     * Nothing is returned, so a dropped value shows up only in the debug log.
     */
    public void setEchoVolParam(int value) {
        if (!enforceKTVMode()) {
            return;
        }
        synchronized (this.mParamLock) {
            // A null manager turns the write into a no-op instead of an exception.
            if (this.mAudioManager != null) {
                // The int is appended in decimal, so a value of -3 sends the echo key followed by
                // "=-3"; no range check is made here.
                this.mAudioManager.setParameters("vivo_ktv_volume_echo=" + value);
            }
        }
    }

    public void setExtSpeakerParam(int value) {
        if (!enforceKTVMode()) {
            return;
        }
        synchronized (this.mParamLock) {
            if (this.mAudioManager != null) {
                this.mAudioManager.setParameters("vivo_ktv_ext_speaker=" + value);
            }
        }
    }

    public void setFbDlyParam(int value) {
        if (!enforceKTVMode()) {
            return;
        }
        synchronized (this.mParamLock) {
            if (this.mAudioManager != null) {
                this.mAudioManager.setParameters("vivo_ktv_fb_dly=" + value);
            }
        }
    }

    public void setFbGainParam(int value) {
        if (!enforceKTVMode()) {
            return;
        }
        synchronized (this.mParamLock) {
            if (this.mAudioManager != null) {
                this.mAudioManager.setParameters("vivo_ktv_fb_gain=" + value);
            }
        }
    }

    public void setKTVNSMode(int value) {
        if (!enforceKTVMode()) {
            return;
        }
        synchronized (this.mParamLock) {
            if (this.mAudioManager != null) {
                this.mAudioManager.setParameters("vivo_ktv_ns_mode=" + value);
            }
        }
    }

    /**
     * Writes the key that both getKTVWFDModeParam and getWFDModeParam read.
     */
    public void setKTVWFDModeParam(int value) {
        if (!enforceKTVMode()) {
            return;
        }
        synchronized (this.mParamLock) {
            if (this.mAudioManager != null) {
                this.mAudioManager.setParameters("vivo_ktv_wfd_mode=" + value);
            }
        }
    }

    public void setKeyCtrlParam(int value) {
        if (!enforceKTVMode()) {
            return;
        }
        synchronized (this.mParamLock) {
            if (this.mAudioManager != null) {
                this.mAudioManager.setParameters("vivo_ktv_key_control=" + value);
            }
        }
    }

    /**
     * The five band setters differ only in their key; each pairs with the getter that has the same
     * band number.
     */
    public void setMicEQBind1Param(int value) {
        if (!enforceKTVMode()) {
            return;
        }
        synchronized (this.mParamLock) {
            if (this.mAudioManager != null) {
                this.mAudioManager.setParameters("vivo_ktv_miceq_band1=" + value);
            }
        }
    }

    public void setMicEQBind2Param(int value) {
        if (!enforceKTVMode()) {
            return;
        }
        synchronized (this.mParamLock) {
            if (this.mAudioManager != null) {
                this.mAudioManager.setParameters("vivo_ktv_miceq_band2=" + value);
            }
        }
    }

    public void setMicEQBind3Param(int value) {
        if (!enforceKTVMode()) {
            return;
        }
        synchronized (this.mParamLock) {
            if (this.mAudioManager != null) {
                this.mAudioManager.setParameters("vivo_ktv_miceq_band3=" + value);
            }
        }
    }

    public void setMicEQBind4Param(int value) {
        if (!enforceKTVMode()) {
            return;
        }
        synchronized (this.mParamLock) {
            if (this.mAudioManager != null) {
                this.mAudioManager.setParameters("vivo_ktv_miceq_band4=" + value);
            }
        }
    }

    public void setMicEQBind5Param(int value) {
        if (!enforceKTVMode()) {
            return;
        }
        synchronized (this.mParamLock) {
            if (this.mAudioManager != null) {
                this.mAudioManager.setParameters("vivo_ktv_miceq_band5=" + value);
            }
        }
    }

    public void setMicTypeParam(int value) {
        if (!enforceKTVMode()) {
            return;
        }
        synchronized (this.mParamLock) {
            if (this.mAudioManager != null) {
                this.mAudioManager.setParameters("vivo_ktv_mic_type=" + value);
            }
        }
    }

    public void setMicVolParam(int value) {
        if (!enforceKTVMode()) {
            return;
        }
        synchronized (this.mParamLock) {
            if (this.mAudioManager != null) {
                this.mAudioManager.setParameters("vivo_ktv_volume_mic=" + value);
            }
        }
    }

    /**
     * Pairs with getMusicVolParam, which reads the same key without requiring the mode to be on.
     */
    public void setMusicVolParam(int value) {
        if (!enforceKTVMode()) {
            return;
        }
        synchronized (this.mParamLock) {
            if (this.mAudioManager != null) {
                this.mAudioManager.setParameters("vivo_ktv_volume_music=" + value);
            }
        }
    }

    /**
     * Writes the key that getPlayFeedbackParam reads.
     */
    public void setPlayFeedbackParam(int value) {
        if (!enforceKTVMode()) {
            return;
        }
        synchronized (this.mParamLock) {
            if (this.mAudioManager != null) {
                this.mAudioManager.setParameters("vivo_ktv_play_source=" + value);
            }
        }
    }

    public void setPreModeParam(int value) {
        if (!enforceKTVMode()) {
            return;
        }
        synchronized (this.mParamLock) {
            if (this.mAudioManager != null) {
                this.mAudioManager.setParameters("vivo_ktv_preset_effect=" + value);
            }
        }
    }

    public void setRoomTypeParam(int value) {
        if (!enforceKTVMode()) {
            return;
        }
        synchronized (this.mParamLock) {
            if (this.mAudioManager != null) {
                this.mAudioManager.setParameters("vivo_ktv_room_type=" + value);
            }
        }
    }

    /**
     * Sets the key that isVoCalRemove tests, so sending 2 here while the mode is on is the value
     * that check looks for.
     */
    public void setVoiceCancelParam(int value) {
        if (!enforceKTVMode()) {
            return;
        }
        synchronized (this.mParamLock) {
            if (this.mAudioManager != null) {
                this.mAudioManager.setParameters("vivo_ktv_vocal_cancel=" + value);
            }
        }
    }

    /**
     * Pairs with getVoiceOutParam, which reads the same key; like the other setters, it drops the
     * value when the mode is off.
     */
    public void setVoiceOutParam(int value) {
        if (!enforceKTVMode()) {
            return;
        }
        synchronized (this.mParamLock) {
            if (this.mAudioManager != null) {
                this.mAudioManager.setParameters("vivo_ktv_rec_source=" + value);
            }
        }
    }
}
