package com.obtara.easylive.live.publisher.view.lyrics;

import java.io.Serializable;

/**
 * One sung word of a word-level lyric line, with its start and stop in ms.
 */
public class ELLrcWord implements Serializable {
    private static final long serialVersionUID = 1L;

    public int start;
    public int stop;
    public String word;

    public ELLrcWord() {
    }

    public ELLrcWord(String word, int start, int stop) {
        this.word = word;
        this.start = start;
        this.stop = stop;
    }
}
