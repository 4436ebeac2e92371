package com.obtara.easylive.live.publisher.view.lyrics;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A sentence-level lyric: its lines in time order, each shown until the next begins.
 */
public class ELLyric implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String title;
    public final List<ELSentence> list = new ArrayList<>();

    public ELLyric(String path, String title) {
        this.title = title;
        LrcParser parser = new LrcParser();
        parser.loadFile(new File(path));
        for (ELLrcSentence s : parser.getWordSentences()) {
            list.add(new ELSentence(s.fulltxt, s.start, s.stop));
        }
    }
}
