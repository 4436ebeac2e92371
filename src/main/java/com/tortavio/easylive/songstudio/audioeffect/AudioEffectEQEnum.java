/*
 * Names three equalizer presets, each carrying a fixed integer id from 0 to 2.
 */
package com.tortavio.easylive.songstudio.audioeffect;

public enum AudioEffectEQEnum {
    STANDARD(0),
    BASS(1),
    TREBLE(2);

    private final int id;

    AudioEffectEQEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
