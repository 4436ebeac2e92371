/*
 * Pairs two ELNewStickerMsg values, a pattern and the words, in one serializable object. Both are
 * null until set.
 */
package com.obtara.easylive.model;

import com.obtara.easylive.live.websocket.model.ELNewStickerMsg;

import java.io.Serializable;

public class ELNewStickerToyInfo implements Serializable{

    private static final long serialVersionUID = 1L;

    private ELNewStickerMsg pattern;

    private ELNewStickerMsg words;

    public ELNewStickerMsg getPattern() {
        return pattern;
    }

    public ELNewStickerMsg getWords() {
        return words;
    }

    public void setPattern(ELNewStickerMsg pattern) {
        this.pattern = pattern;
    }

    public void setWords(ELNewStickerMsg words) {
        this.words = words;
    }
}
