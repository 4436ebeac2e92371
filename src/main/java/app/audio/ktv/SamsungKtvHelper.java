/*
 * Reads and switches a KTV audio mode through the key=value parameter strings of the platform
 * AudioManager. The two query methods return false unless Build.MANUFACTURER contains the string
 * tested. When it does, they ask for the samsung_ktv_mode parameter and parse its reply.
 * enableKtvMode and disableKtvMode write the mode without any checks. The three setters send their
 * value only while isKtvMode reads the mode as 1, and they write while holding the shared lock.
 */
package app.audio.ktv;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import java.util.StringTokenizer;

public class SamsungKtvHelper {

    private AudioManager audioManager;
    private final Object lock = new Object();

    public SamsungKtvHelper(final Context context) {
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void disableKtvMode() {
        audioManager.setParameters("samsung_ktv_mode=0");
    }

    public boolean isKtvSupported() {
        // The test is case-sensitive and matches the string anywhere in the manufacturer name.
        if (!Build.MANUFACTURER.trim().contains("samsung")) {
            return false;
        }
        final String param = audioManager.getParameters("samsung_ktv_mode");
        // A reply such as samsung_ktv_mode=1 splits into two tokens. An empty reply gives zero
        // tokens and returns false. A value that is not a number makes parseInt throw
        // NumberFormatException.
        final StringTokenizer token = new StringTokenizer(param, "=");
        if (token.countTokens() != 2) {
            return false;
        }
        final String key = token.nextToken();
        if (key.equals("samsung_ktv_mode")) {
            final int mode = Integer.parseInt(token.nextToken());
            // The mode counts as supported only when it reads back as 0 or 1. Any other number
            // returns false.
            if (mode == 1 || mode == 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isKtvMode() {
        if (!Build.MANUFACTURER.trim().contains("samsung")) {
            return false;
        }
        final String param = audioManager.getParameters("samsung_ktv_mode");
        final StringTokenizer token = new StringTokenizer(param, "=");
        if (token.countTokens() != 2) {
            Log.e("samsungKtvHelper", "isKTVMode: malformated string " + param);
            return false;
        }
        final String key = token.nextToken();
        if (!(key.equals("samsung_ktv_mode"))) {
            return false;
        }
        final int mode = Integer.parseInt(token.nextToken());
        return mode == 1;
    }

    public void enableKtvMode() {
        audioManager.setParameters("samsung_ktv_mode=1");
    }

    public void setKtvMicVolume(final int micVol) {
        // This does nothing unless the mode currently reads as 1, so call enableKtvMode before any
        // of the three setters.
        if (!isKtvMode()) {
            return;
        }
        synchronized(lock) {
            if (audioManager != null) {
                audioManager.setParameters("samsung_ktv_volume_mic=" + micVol);
            }
        }
    }

    public void setKtvPresetEffect (final int presetEffect) {
        if (!isKtvMode()) {
            return;
        }
        synchronized(lock) {
            if (audioManager != null) {
                audioManager.setParameters("samsung_ktv_preset_effect=" + presetEffect);
            }
        }
    }

    public void setKtvOutParam(final int outParam) {
        if (!isKtvMode()) {
            return;
        }
        synchronized(lock) {
            if (audioManager != null) {
                audioManager.setParameters("samsung_ktv_out_param=" + outParam);
            }
        }
    }
}
