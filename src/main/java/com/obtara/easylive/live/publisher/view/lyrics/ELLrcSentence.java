/*
 * Serializable holder with public fields for start and stop times, full text, a list of ELLrcWord
 * entries and fakeFlag, which is false by default.
 */
package com.obtara.easylive.live.publisher.view.lyrics;

import java.io.Serializable;
import java.util.List;

public class ELLrcSentence implements Serializable {

    public int           stop;
    public String        fulltxt;
    public int           start;
    public List<ELLrcWord> words;
    
    public boolean fakeFlag = false;
}
