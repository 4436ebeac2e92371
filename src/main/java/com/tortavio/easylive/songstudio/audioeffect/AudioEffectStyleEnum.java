/*
 * Lists nine voice effect styles, each with an integer id from 0 to 8 and a lowercase name string;
 * getEnum maps an id back to its style.
 */
package com.tortavio.easylive.songstudio.audioeffect;

public enum AudioEffectStyleEnum {
    ORIGINAL(0, "original"),
    POPULAR(1, "popular"),
    ROCK(2, "rock"),
    RNB(3, "rnb"),
    DANCE(4, "dance"),
    NEW_CENT(5, "new_cent"),
    AUTO_TUNE(6, "auto_tune"),
    GRAMOPHONE(7, "gramophone"),
    DOUBLEYOU(8, "doubleyou");

    private final int id;
    private final String name;

    AudioEffectStyleEnum(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * An id no style has gives ORIGINAL.
     */
    public static AudioEffectStyleEnum getEnum(int id) {
        // Linear scan over all nine constants. Ids are distinct, so at most one can match:
        // getEnum(3) returns RNB on the fourth check.
        for (AudioEffectStyleEnum style : values()) {
            if (style.id == id) {
                return style;
            }
        }
        return ORIGINAL;
    }
}
